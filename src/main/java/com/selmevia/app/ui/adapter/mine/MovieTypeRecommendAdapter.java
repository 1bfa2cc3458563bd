/*
 * Binds MovieBean recommendations into item_movie rows, with a Glide cover and a label that
 * depends on the category. The holder saves the row's inflated layout params in its constructor.
 * onBindView can then switch between the special first-item params and the saved ones as holders
 * are recycled. Movies show a bold score, and other categories show the note in small white text.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.config.MovieConstant;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.DisplayUtil;

public final class MovieTypeRecommendAdapter extends BaseAdapter<MovieBean> {

    public MovieTypeRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public MovieTypeRecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieTypeRecommendAdapter.ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private LinearLayout mLayout;
        private ImageView mCoverView;
        private TextView mNateTxt;
        private TextView mTitleTxt;
        private final ViewGroup.LayoutParams mDefaultParams;

        private ViewHolder() {
            super(R.layout.item_movie);
            mLayout = findViewById(R.id.mLayout);
            mCoverView = findViewById(R.id.mCoverView);
            mNateTxt = findViewById(R.id.mNateTxt);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            // Read before any bind touches the params, so this is the inflated value that
            // non-first positions get back. Without it, a holder recycled from position 0 would
            // keep its margins.
            mDefaultParams = mLayout.getLayoutParams();
        }

        @Override
        public void onBindView(int position) {
            MovieBean bean = getItem(position);
            mTitleTxt.setText(bean.getTitle());
            // Only the first item gets explicit WRAP_CONTENT params with margins of 15dp left and
            // 5dp right. Other positions get back the params the layout was inflated with.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 15), 0, DisplayUtil.dip2px(getContext(), 5), 0);
                mLayout.setLayoutParams(layoutParams);
            } else {
                mLayout.setLayoutParams(mDefaultParams);
            }

            // Both branches set the text, color, size and fake bold, so a recycled holder never
            // carries styling from the other category. setTextSize(float) takes sp, so 14 and 10
            // are sp values.
            if (bean.getCategoryId() == MovieConstant.MOVIE.code()) {
                mNateTxt.setText(bean.getPingFen());
                mNateTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
                mNateTxt.setTextSize(14);
                mNateTxt.getPaint().setFakeBoldText(true);
            } else {
                mNateTxt.setTextSize(10);
                mNateTxt.setTextColor(getResources().getColor(R.color.white));
                mNateTxt.setText(bean.getNote());
                mNateTxt.getPaint().setFakeBoldText(false);
            }
            // The cover URL is loaded as given, with no error image set here.
            GlideApp.with(getContext()).load(bean.getCover()).into(mCoverView);
        }
    }
}
