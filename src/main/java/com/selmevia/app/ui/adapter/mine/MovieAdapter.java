/*
 * Shows a grid of movies as a cover, a title and a small caption, and opens VodActivity when a
 * cell is tapped. The caption depends on the movie's category: items in the movie category show
 * their score in bold primary color at 14 sp, and all others show their note in plain white at 10
 * sp. The adapter tag must be a String category id, which is passed to VodActivity together with
 * the movie id.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.config.MovieConstant;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.ui.activity.mine.entertainment.tv.VodActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *  描述  电影列表 veradapter小图文
 */

public final class MovieAdapter extends BaseAdapter<MovieBean> {

    public MovieAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private LinearLayout mLayout;
        private ImageView mCoverView;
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

            mTitleTxt.setText(bean.getTitle());
            // Text, color, size and boldness are set in both branches because holders are reused;
            // leaving one out would let a score's bold or size carry over into a note cell.
            if (bean.getCategoryId() == MovieConstant.MOVIE.code()) {
                mNateTxt.setText(bean.getPingFen());
                mNateTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
                mNateTxt.setTextSize(14.0f);
                TextPaint tp = mNateTxt.getPaint();
                tp.setFakeBoldText(true);
            } else {
                mNateTxt.setTextSize(10.0f);
                mNateTxt.setTextColor(getResources().getColor(R.color.white));
                mNateTxt.setText(bean.getNote());
                TextPaint tp = mNateTxt.getPaint();
                tp.setFakeBoldText(false);
            }

            GlideApp.with(getContext()).load(bean.getCover()).into(mCoverView);

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at tap time rather than at bind time, so it reflects the tag
                    // current at the moment of the tap; it must be a String or this cast fails.
                    String categoryId = (String) getTag();
                    VodActivity.actionStart(getContext(), bean.getId(), categoryId);
                }
            });
        }
    }
}
