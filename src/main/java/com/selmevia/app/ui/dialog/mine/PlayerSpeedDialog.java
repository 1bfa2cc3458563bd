/*
 * Builds a dialog that slides in from the right and lists playback speeds in a RecyclerView.
 * Filling the list also registers a one-time layout listener. After the first layout, that
 * listener posts the builder itself as a Runnable, which caps the list height at the screen height
 * or lets it fill its parent. A tapped row can dismiss the dialog and is then reported to the
 * listener with its position and adapter item. Rows show the speed followed by "x", and the entry
 * whose isShow flag is set is highlighted.
 */
package com.selmevia.app.ui.dialog.mine;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.response.SpreedBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 倍速选择
 */
public final class PlayerSpeedDialog {

    /**
     * T is not fixed here because Builder stores the listener raw, so real is whatever object the
     * adapter holds at that position.
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         *
         * @param dialog           对话框
         * @param position         条目位置
         * @param real             选中的条目
         */
        void onSelected(AbsDialog dialog, int position, T real);

    }

    /**
     * One instance serves as the adapter's item-click listener, the RecyclerView's layout listener
     * and the posted Runnable.
     */
    public static final class Builder
            extends AbsDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener,
            View.OnLayoutChangeListener,
            Runnable {

        /** 列表控件 */
        private final RecyclerView mRecyclerView;
        /** 适配器 */
        private final MenuAdapter mAdapter;

        /** 自动取消 */
        private boolean mAutoDismiss = true;

        /** 选项事件监听 */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_player_drama);
            // ANIM_RIGHT is only the starting style; setGravity swaps it for ANIM_SCALE when the
            // gravity is centered.
            setAnimStyle(AbsDialog.ANIM_RIGHT);

            mRecyclerView = findViewById(R.id.list);

            // The adapter is created once, so later setList calls replace its data and never the
            // adapter itself.
            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * The constructor sets no layout manager, so this is the only place in the builder that
         * sets one.
         */
        public Builder setLayoutManager(RecyclerView.LayoutManager layout) {
            mRecyclerView.setLayoutManager(layout);
            return this;
        }

        @Override
        public Builder setGravity(int gravity) {
            // 如果是中间显示的，就要添加缩放动画
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // Only CENTER and CENTER_VERTICAL change the animation; any other gravity keeps
                // the current style, such as the ANIM_RIGHT set in the constructor.
                setAnimStyle(AbsDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * Each resource id is turned into its string in the same order, so an empty ids array
         * gives an empty list.
         */
        public Builder setList(@StringRes int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * The listener is added again on every call and removes itself after its first layout
         * change, so the height check runs once after each new list.
         */
        public Builder setList(List data) {
            mAdapter.setData(data);
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * A general click only closes the dialog, and only when auto-dismiss is on.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The dialog is dismissed before the callback runs; with setAutoDismiss(false), the
            // listener has to close it itself.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener removes itself first so that setLayoutParams in run(), which triggers a
            // new layout, does not call back here in a loop.
            mRecyclerView.removeOnLayoutChangeListener(this);
            // Posting moves the height change out of the layout callback, so it runs after the
            // current pass has finished.
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            int screenHeight = getScreenHeight();
            // With a 1920 px screen, a 2400 px list gets a height of 1920 and scrolls inside
            // itself, while a 600 px list is set to MATCH_PARENT; checking params.height first
            // skips a layout pass when nothing would change.
            if (mRecyclerView.getHeight() > screenHeight) {
                if (params.height != screenHeight) {
                    // 当内容超过屏幕高度时，就把高度限制在 RecyclerView 内部
                    params.height = screenHeight;
                    mRecyclerView.setLayoutParams(params);
                }
            } else {
                if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    // 内容小于屏幕高度时，RecyclerView 设置为填充父布局
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mRecyclerView.setLayoutParams(params);
                }
            }
        }

        private int getScreenHeight() {
            WindowManager manager = getSystemService(WindowManager.class);
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }

        private final class MenuAdapter extends BaseAdapter<SpreedBean> {

            private MenuAdapter(Context context) {
                super(context);
            }

            @Override
            public PlayerSpeedDialog.Builder.MenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The ViewHolder inflates item_movie_spreed through its super constructor, so
                // parent and viewType are not used.
                return new PlayerSpeedDialog.Builder.MenuAdapter.ViewHolder();
            }

            private final class ViewHolder extends AbsAdapter.ViewHolder { 

                private final TextView mNameTxt;
                private final RelativeLayout layout;

                private ViewHolder() {
                    super(R.layout.item_movie_spreed);
                    mNameTxt = findViewById(R.id.mNameTxt);
                    layout = findViewById(R.id.layout);
                }

                @Override
                public void onBindView(int position) {

                    SpreedBean item = getItem(position);
                    // A speed of 1 gets the 正常 (normal) label after it, and any other value shows
                    // only the number followed by x.
                    if (item.getSpreed()==1){
                        mNameTxt.setText(item.getSpreed()+"x  正常");
                    }else{
                        mNameTxt.setText(item.getSpreed()+"x");
                    }

                    // 判断是否处于选中
                    if (item.isShow()) {
                        // Both branches set colour and size, so a recycled row never keeps the
                        // highlight of the row it showed before.
                        mNameTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
                        mNameTxt.setTextSize(18);
                    } else{
                        mNameTxt.setTextColor(getResources().getColor(R.color.white));
                        mNameTxt.setTextSize(16);
                    }
                }
            }
        }
    }
}
