/*
 * Builds a dialog that slides in from the right with an untitled grid of CollectionBean entries
 * and reports a tapped entry to a listener. setList picks 2 or 4 columns from the first entry's
 * text length and installs MenuAdapter, whose holders size each cell against a fixed 300 dp width
 * using the same test. Taps reach onItemClick, which dismisses when auto-dismiss is on and then
 * passes the dialog, the position and the entry to OnListener.
 */
package com.selmevia.app.ui.dialog.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.response.CollectionBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.DisplayUtil;

import java.util.List;

public final class DramaPlayerDialog {

    public static final class Builder
            extends AbsDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener {
        /**
         * Stays null until setList gets a non-empty list, and onItemClick reads entries from it.
         */
        private MenuAdapter mAdapter;
        private final RecyclerView mRecyclerView;
        /**
         * True by default, so taps close the dialog unless setAutoDismiss(false) is called.
         */
        private boolean mAutoDismiss = true;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_player_drama);
            // The right-side animation stays in place unless setGravity is later given a centred
            // gravity.
            setAnimStyle(AbsDialog.ANIM_RIGHT);

            mRecyclerView = findViewById(R.id.list);

        }

        /**
         * A non-empty setList overwrites this manager, so call it afterwards to keep a custom one.
         */
        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            mRecyclerView.setLayoutManager(layoutManager);
            return this;
        }

        @Override
        public Builder setGravity(int gravity) {
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AbsDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * data must not be null. Each non-empty call replaces both the adapter and the grid
         * manager, with 2 columns when the first name exceeds 5 characters and 4 otherwise. An
         * empty list before any non-empty call leaves the grid blank.
         */
        public Builder setList(List<CollectionBean> data) {
            if (data.size() > 0) {
                GridLayoutManager gridLayoutManager;
                if (data.get(0).getCollect().length() > 5) {
                    gridLayoutManager = new GridLayoutManager(getContext(), 2);
                } else {
                    gridLayoutManager = new GridLayoutManager(getContext(), 4);
                }
                mAdapter = new MenuAdapter(getContext());
                mAdapter.setOnItemClickListener(this);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                mRecyclerView.setAdapter(mAdapter);
            }
            if (mAdapter != null) {
                mAdapter.setData(data);
            }
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses first, then hands the listener the dialog, the position and the adapter's
            // entry at that position.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends BaseAdapter<CollectionBean> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AbsAdapter.ViewHolder {
            private final TextView mNameTxt;
            private final LinearLayout mLayout;

            ViewHolder() {
                super(R.layout.item_movie_drama);
                mNameTxt = findViewById(R.id.mNameTxt);
                mLayout = findViewById(R.id.layout);
            }

            @Override
            public void onBindView(int position) {
                CollectionBean item = getItem(position);
                mNameTxt.setText(item.getCollect());

                // Cells are sized against a fixed 300 dp rather than the screen width; at 3 px per
                // dp that is 900 px, giving (900 - 120) / 2 = 390 px or (900 - 180) / 4 = 180 px
                // per cell.
                int screenWidth = DisplayUtil.dip2px(getContext(), 300);
                LinearLayout.LayoutParams layoutParams;
                // Width follows the first item's name length, matching the column count taken
                // from the first item.
                if (getItem(0).getCollect().length() > 5) {
                    layoutParams = new LinearLayout.LayoutParams((screenWidth - DisplayUtil.dip2px(getContext(), 40)) / 2, DisplayUtil.dip2px(getContext(), 35));
                } else {
                    layoutParams = new LinearLayout.LayoutParams((screenWidth - DisplayUtil.dip2px(getContext(), 60)) / 4, DisplayUtil.dip2px(getContext(), 35));
                }
                // 5 dp on each side and 10 dp below separate cells; the side margins take 20 dp of
                // the 40 dp subtracted for two columns and 40 dp of the 60 dp subtracted for four.
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 5), 0, DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 10));
                mLayout.setLayoutParams(layoutParams);

                // isShow selects the highlight background, and the text colour is white either
                // way.
                if (item.isShow()) {
                    mLayout.setBackgroundResource(R.color.common_background_selector_color);
                    mNameTxt.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mLayout.setBackgroundResource(R.color.common_background_def_color);
                    mNameTxt.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Held raw by the builder, so an OnListener of CollectionBean is what matches the entries
     * passed on selection.
     */
    public interface OnListener<T> {

        /**
         * 回调方法
         */
        void onSelected(AbsDialog dialog, int position, T data);
    }
}
