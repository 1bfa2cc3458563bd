/*
 * Shows recommended movies in the same item_movie cell that the main movie grid uses, with a
 * cover, a title and a caption. Items in the movie category show their score and all others show
 * their note. Unlike the main grid, this adapter changes no caption styling and sets no click
 * handler, so the cells keep the layout's own styling.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selmevia.app.R;
import com.selmevia.app.config.MovieConstant;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *  描述  推荐电影 veradapter小图文
 */

public final class MovieRecommendAdapter extends BaseAdapter<MovieBean> {

    public MovieRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private LinearLayout mLayout;
        private RoundedImageView mCoverView;
        private TextView mNateTxt;
        private TextView mTitleTxt;

        private ViewHolder() {
            super(R.layout.item_movie);
            mLayout = findViewById(R.id.mLayout);
            mCoverView = findViewById(R.id.mCoverView);
            mNateTxt = findViewById(R.id.mNateTxt);
            mTitleTxt = findViewById(R.id.mTitleTxt);
        }

        @Override
        public void onBindView(int position) {
            MovieBean bean = getItem(position);
            GlideApp.with(getContext()).load(bean.getCover()).into(mCoverView);
            mTitleTxt.setText(bean.getTitle());
            // Only the caption text changes with the category; its size, color and boldness stay
            // as the layout defines them.
            if (bean.getCategoryId() == MovieConstant.MOVIE.code()) {
                mNateTxt.setText(bean.getPingFen());
            } else {
                mNateTxt.setText(bean.getNote());
            }
        }
    }
}
