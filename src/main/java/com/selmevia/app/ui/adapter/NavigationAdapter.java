/*
 * Drives the bottom navigation bar: each MenuItem is one grid cell showing its icon and title, and
 * the adapter keeps the selected index itself. Taps come back through onItemClick, which lets an
 * optional OnNavigationListener accept or refuse the change before the highlight moves.
 * setSelectedPosition moves the highlight from code without asking the listener. Every change
 * rebinds all cells, so the old cell loses its selected state and the new one gains it.
 */
package com.selmevia.app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *    desc   : 首页底部导航栏适配器
 */
public final class NavigationAdapter extends BaseAdapter<NavigationAdapter.MenuItem>
        implements AbsAdapter.OnItemClickListener {

    /** 当前选中的位置 */
    private int mSelectedPosition = 0;

    /** 导航栏点击监听 */
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public AbsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * 每个菜单占一格，横向排满
     */
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // One column per item gives a single row; for example, 4 items make 4 columns. The count
        // is read when the manager is created, and Math.max keeps it at 1 when there is no data
        // yet, since GridLayoutManager rejects a span count below 1.
        return new GridLayoutManager(context, Math.max(1, getCount()), RecyclerView.VERTICAL, false);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    /**
     * {@link AbsAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the item that is already selected does nothing and never reaches the listener.
        if (mSelectedPosition == position) {
            return;
        }
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        // The listener decides: with 0 selected, a tap on 2 that returns false leaves 0
        // highlighted and nothing is redrawn.
        if (mListener.onNavigationItemSelected(position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.layer_item_navigation);
            mIconView = findViewById(R.id.iv_navigation_icon);
            mTitleView = findViewById(R.id.tv_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            boolean selected = mSelectedPosition == position;
            // Both views get the selected flag so that selector drawables or colors in the layout
            // switch together.
            mIconView.setSelected(selected);
            mTitleView.setSelected(selected);
        }
    }

    /**
     * 菜单项
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnNavigationListener {

        /**
         * 导航栏某一项被点击，返回 true 表示选中它
         */
        boolean onNavigationItemSelected(int position);
    }
}
