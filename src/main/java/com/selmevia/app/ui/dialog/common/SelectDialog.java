/*
 * Shows a list of strings in the CommonDialog frame. SelectAdapter keeps a map from position to
 * item for the chosen rows. Row taps toggle entries in that map and redraw the check marks.
 * Confirm with nothing chosen shows a toast and keeps the dialog open. Otherwise it dismisses and
 * passes a copy of the map to the listener. Call setList first and setSingleSelect before
 * setSelect, because setSelect drops positions outside the current list and keeps only the first
 * valid one in single mode.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 *    desc   : 选择对话框（单选或多选），确定时回调 位置 → 选项
 */
public final class SelectDialog {

    /**
     * The warnings come from keeping the listener raw and passing it a HashMap of Objects.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends CommonDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener {

        private OnListener mListener;

        private final RecyclerView mRecyclerView;
        private final SelectAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.layer_dialog_select);
            mRecyclerView = findViewById(R.id.rv_select_list);

            mAdapter = new SelectAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        public Builder setList(String... data) {
            mAdapter.setData(new ArrayList<>(Arrays.asList(data)));
            return this;
        }

        /**
         * 默认选中的位置
         */
        public Builder setSelect(int... positions) {
            // Positions are checked against the list already set, so calling this before setList
            // selects nothing.
            mAdapter.setSelect(positions);
            return this;
        }

        /**
         * 单选模式：最多选中一项
         */
        public Builder setSingleSelect() {
            mAdapter.setSingleSelect();
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Every row tap goes to the adapter, which applies the single or multiple selection
            // rule.
            mAdapter.toggle(position);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // Receives a copy, so the listener may change the map without affecting the
                // adapter.
                HashMap<Integer, Object> data = mAdapter.getSelectSet();
                // An empty selection shows a hint toast and returns before dismissing, so the
                // dialog stays open.
                if (data.isEmpty()) {
                    ToastUtils.show(R.string.layer_select_hint);
                    return;
                }
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), data);
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    private static final class SelectAdapter extends BaseAdapter<Object> {

        /** 选中的位置 */
        private final HashMap<Integer, Object> mSelectSet = new HashMap<>();
        /**
         * When set, at most one position is in mSelectSet, as enforced by setSelect, toggle and
         * setSingleSelect.
         */
        private boolean mSingleSelect;

        private SelectAdapter(Context context) {
            super(context);
        }

        private void setSingleSelect() {
            mSingleSelect = true;
            // More than one existing selection is cleared completely rather than trimmed. For
            // example, with 0 and 2 selected, switching to single mode leaves none, while a single
            // existing selection is kept.
            if (mSelectSet.size() > 1) {
                mSelectSet.clear();
            }
            notifyDataSetChanged();
        }

        private void setSelect(int... positions) {
            mSelectSet.clear();
            for (int position : positions) {
                // Out-of-range positions are skipped. With three items, setSelect(1, 5) selects
                // only 1, and in single mode the loop stops at the first valid position.
                if (position >= 0 && position < getCount()) {
                    mSelectSet.put(position, getItem(position));
                    if (mSingleSelect) {
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }

        private void toggle(int position) {
            // In multiple mode a tap adds or removes the row. In single mode tapping a new row
            // replaces the previous one. For example, with 2 selected, tapping 4 leaves only 4.
            if (mSelectSet.containsKey(position)) {
                // 单选时再次点击已选项保持选中
                if (!mSingleSelect) {
                    mSelectSet.remove(position);
                }
            } else {
                if (mSingleSelect) {
                    mSelectSet.clear();
                }
                mSelectSet.put(position, getItem(position));
            }
            notifyDataSetChanged();
        }

        private HashMap<Integer, Object> getSelectSet() {
            return new HashMap<>(mSelectSet);
        }

        @NonNull
        @Override
        public AbsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AbsAdapter.ViewHolder {

            private final TextView mTextView;
            private final ImageView mCheckView;

            private ViewHolder() {
                super(R.layout.layer_item_select);
                mTextView = findViewById(R.id.tv_select_text);
                mCheckView = findViewById(R.id.iv_select_checkbox);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(String.valueOf(getItem(position)));
                // The selected state is applied to both the checkbox and the row, so either layout
                // can draw the checked look.
                boolean selected = mSelectSet.containsKey(position);
                mCheckView.setSelected(selected);
                getItemView().setSelected(selected);
            }
        }
    }

    /**
     * The values passed are the strings given to setList, so T should be String, or reading them
     * as T throws ClassCastException.
     */
    public interface OnListener<T> {

        /**
         * 点击确定：选中的 位置 → 选项
         */
        void onSelected(AbsDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消
         */
        default void onCancel(AbsDialog dialog) {}
    }
}
