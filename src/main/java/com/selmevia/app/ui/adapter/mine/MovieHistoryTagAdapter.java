/*
 * Shows past movie entries as tags, each title in white on a circular stroked background. Binding
 * sets the text, background and color every time and keeps no selection or click state.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.database.MovieHistoryBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *  描述  电影 历史 列表
 */


public final class MovieHistoryTagAdapter extends BaseAdapter<MovieHistoryBean> {

    public MovieHistoryTagAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mNameTxt;
        private RelativeLayout layout;

        private ViewHolder() {
            super(R.layout.item_movie_sreach_tag);
            mNameTxt = findViewById(R.id.mNameTxt);
            layout = findViewById(R.id.layout);
        }

        @Override
        public void onBindView(int position) {
            MovieHistoryBean bean = getItem(position);
            mNameTxt.setText(bean.getTitle());

            // The style is set on every bind rather than left to the layout, so every tag looks
            // the same no matter which row the holder showed before.
            layout.setBackgroundResource(R.drawable.button_circle_stroke_selector);
            mNameTxt.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
