/*
 * Shows a bottom list of arbitrary objects. setList copies them into MenuAdapter, which labels
 * each row with getLabel according to the item's type. Tapping a row dismisses the dialog and then
 * passes the position and item to the listener. The cancel button dismisses and calls onCancel.
 * The listener is stored raw, so its type argument must match the element type given to setList,
 * or a ClassCastException surfaces when its onSelected runs.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetAppealTypeApi;
import com.selmevia.app.http.response.PayTypeBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 底部菜单选择框，点中一行即关闭并回调这一行
 */
public final class MenuDialog {

    /**
     * The warnings come from keeping the listener as a raw OnListener and calling it with plain
     * Objects.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends AbsDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener {

        private OnListener mListener;

        private final RecyclerView mRecyclerView;
        private final TextView mCancelView;
        private final MenuAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layer_dialog_menu);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);

            mRecyclerView = findViewById(R.id.rv_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);

            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * 菜单数据，可以为空
         */
        public Builder setList(List<?> data) {
            // A null list becomes an empty one. Any other list is copied, so later changes to the
            // caller's list do not reach the adapter.
            mAdapter.setData(data == null ? new ArrayList<>() : new ArrayList<Object>(data));
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // A null or empty text hides the cancel button.
            mCancelView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /**
         * {@link AbsAdapter.OnItemClickListener}
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses before calling back, so the listener gets a dialog that is already
            // closing.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends BaseAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AbsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        /**
         * 行的文字：申诉类型显示类型说明，收款方式显示账户种类，其他显示 toString
         */
        private String getLabel(Object item) {
            // A PayTypeBean with payType 0 shows its account bank, and payType 1 shows the
            // layer_menu_wechat string. Any other value, such as 2, shows the layer_menu_alipay
            // string.
            if (item instanceof GetAppealTypeApi.Bean) {
                return ((GetAppealTypeApi.Bean) item).getTypeInfo();
            }
            if (item instanceof PayTypeBean) {
                PayTypeBean bean = (PayTypeBean) item;
                if (bean.getPayType() == 0) {
                    return bean.getAccountBank();
                } else if (bean.getPayType() == 1) {
                    return getContext().getString(R.string.layer_menu_wechat);
                }
                return getContext().getString(R.string.layer_menu_alipay);
            }
            // Other items, including null, which becomes the text null, fall back to
            // String.valueOf.
            return String.valueOf(item);
        }

        private final class ViewHolder extends AbsAdapter.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.layer_item_menu);
                // The cast requires the item layout's root view to be a TextView.
                mTextView = (TextView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getLabel(getItem(position)));
            }
        }
    }

    /**
     * Only onSelected must be implemented, and T should be the element type passed to setList.
     */
    public interface OnListener<T> {

        /**
         * 选中了某一行
         */
        void onSelected(AbsDialog dialog, int position, T data);

        /**
         * 点击取消
         */
        default void onCancel(AbsDialog dialog) {}
    }
}
