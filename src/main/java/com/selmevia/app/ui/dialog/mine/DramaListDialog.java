/*
 * Builds a dialog that shows a titled grid of CollectionBean entries and reports a tapped entry to
 * a listener. The Builder constructor inflates the layout and sizes the panel from the screen
 * height, the status bar and the navigation bar, and it wires the close button. setList then picks
 * a 2- or 4-column grid from the first entry's text length and installs MenuAdapter, whose holders
 * size each cell by the same length test. Item taps go from the adapter to onItemClick, which
 * dismisses when auto-dismiss is on and then calls OnListener with the dialog, the position and
 * the entry.
 */
package com.selmevia.app.ui.dialog.mine;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.selmevia.base.utils.SystemUtils;

import java.util.List;

public final class DramaListDialog {

    public static final class Builder
            extends AbsDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener {
        /**
         * Stays null until setList receives a non-empty list, and it is replaced on each such
         * call; onItemClick reads entries from whichever adapter is current.
         */
        private MenuAdapter mAdapter;
        private final RecyclerView mRecyclerView;
        /**
         * Defaults to true, so both click handlers close the dialog unless setAutoDismiss(false)
         * is called.
         */
        private boolean mAutoDismiss = true;
        private OnListener mListener;
        private TextView mTitleTxt;
        private ImageView mCloseView;

        private LinearLayout mLayout;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_detail_drama);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);

            mTitleTxt = findViewById(R.id.mTitleTxt);
            mCloseView = findViewById(R.id.mCloseView);
            mRecyclerView = findViewById(R.id.list);
            mLayout = findViewById(R.id.mLayout);

            // The context is cast to Activity, so this builder must be created from an Activity.
            // Element 1 of screenWidthHeight is taken as the height.
            int screenHeight = SystemUtils.screenWidthHeight((Activity) context).get(1);
            // Top offset of the panel is 210 dp minus the status bar height; at 3 px per dp and a
            // 75 px status bar, that is 630 - 75 = 555 px.
            int statusHeight = DisplayUtil.dip2px(getContext(), 210) - SystemUtils.statusBarHeight(context);
            // Height is the screen height minus that offset, so together with the equal top margin
            // set next the panel reaches the bottom of the screen; for example, 2340 - 555 = 1785
            // px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - statusHeight);
            layoutParams.setMargins(0, DisplayUtil.dip2px(getContext(), 210) - SystemUtils.statusBarHeight(context), 0, 0);
            mLayout.setLayoutParams(layoutParams);

            int navigationBarHeight = SystemUtils.getNavigationBarHeight(getContext());
            // Bottom margin keeps the last grid row clear of the navigation bar plus 20 dp of
            // spacing.
            int bottomMargin = navigationBarHeight + DisplayUtil.dip2px(getContext(), 20);

            // The cast requires the list's parent in dialog_detail_drama to be a LinearLayout.
            LinearLayout.LayoutParams layoutParamsListView = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParamsListView.bottomMargin = bottomMargin;
            mRecyclerView.setLayoutParams(layoutParamsListView);

            // The close button always dismisses, whatever mAutoDismiss is set to.
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * A non-empty setList replaces this manager, so a custom manager only survives if it is
         * set after setList.
         */
        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            mRecyclerView.setLayoutManager(layoutManager);
            return this;
        }

        @Override
        public Builder setGravity(int gravity) {
            // Centred gravities switch to the scale animation; any other gravity keeps the bottom
            // animation set in the constructor.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AbsDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * The title is set even when the list is empty, and data must not be null. A first entry
         * whose name is longer than 5 characters gives 2 columns, so 6 characters gives 2 and 5
         * gives 4. An empty list before any non-empty one leaves the grid with no adapter, while
         * an empty list after one clears the existing adapter.
         */
        public Builder setList(String colName, List<CollectionBean> data) {
            mTitleTxt.setText(colName);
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
            // Dismisses only when auto-dismiss is on; nothing is reported to the listener from
            // here.
            if (mAutoDismiss) {
                dismiss();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses before notifying, so the listener receives a dialog that is already
            // closing, along with the entry at the tapped position.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    /**
     * Binds each CollectionBean into an item_movie_drama cell and sizes the cell to fit the column
     * count chosen in setList.
     */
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

                // Cell width follows the first item's name length, matching the column count
                // chosen from it. The 5 dp side margins take 20 dp for 2 cells
                // and 40 dp for 4, so 20 dp is left over in both cases. At 1080 px and 3 px per
                // dp, cells are 480 px or 225 px wide. Integer division drops any remainder. The
                // cast needs an Activity context.
                int screenWidth = SystemUtils.screenWidthHeight((Activity) getContext()).get(0);
                LinearLayout.LayoutParams layoutParams;
                // Reads entry 0 on every bind, so the cell width stays consistent with the column
                // count as long as the data set is not swapped.
                if (getItem(0).getCollect().length() > 5) {
                    layoutParams = new LinearLayout.LayoutParams((screenWidth - DisplayUtil.dip2px(getContext(), 40)) / 2, DisplayUtil.dip2px(getContext(), 35));
                } else {
                    layoutParams = new LinearLayout.LayoutParams((screenWidth - DisplayUtil.dip2px(getContext(), 60)) / 4, DisplayUtil.dip2px(getContext(), 35));
                }
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 5), 0, DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 10));
                mLayout.setLayoutParams(layoutParams);

                // isShow only picks the background colour; the text stays white in both branches.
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
     * The builders store this interface as a raw type, so T is not checked; an OnListener of
     * CollectionBean matches what onItemClick passes.
     */
    public interface OnListener<T> {

        /**
         * 回调方法
         */
        void onSelected(AbsDialog dialog, int position, T data);
    }
}
