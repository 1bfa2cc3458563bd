/*
 * Binds MovieBean search results into item_movie rows. Each bind loads the cover with Glide, sets
 * the title, shows or hides the note by category and sets a row click. onCreateViewHolder makes a
 * fresh ViewHolder whose views are looked up once, and onBindView then reads the item at the given
 * position. The click reads the adapter's tag when the row is tapped, not when it is bound, and
 * sends that tag with the item id to VodActivity.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selmevia.app.R;
import com.selmevia.app.config.MovieConstant;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.ui.activity.mine.entertainment.tv.VodActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.StringUtils;

public final class MovieSearchAdapter extends BaseAdapter<MovieBean> {

    public MovieSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public MovieSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        /**
         * Field initializers run after the super(R.layout.item_movie) call returns, so these
         * lookups happen once per holder, after that constructor has run.
         */
        private LinearLayout mLayout = findViewById(R.id.mLayout);
        private RoundedImageView mCoverView = findViewById(R.id.mCoverView);
        private TextView mTitleTxt = findViewById(R.id.mTitleTxt);
        private TextView mNateTxt = findViewById(R.id.mNateTxt);

        private ViewHolder() {
            super(R.layout.item_movie);
        }

        @Override
        public void onBindView(int position) {
            MovieBean bean = getItem(position);
            // Cover may be a redirect-style URL; load the part after "=" when present
            if (StringUtils.isEmpty(bean.getCover())) {
                GlideApp.with(getContext()).load(bean.getCover()).into(mCoverView);
            } else {
                // Only the second piece of the split is loaded. For example, "a=b=c" gives
                // ["a","b","c"] and loads "b". But "abc=" gives ["abc"], because split drops
                // trailing empty strings, so the full cover is loaded.
                if (bean.getCover().contains("=")) {
                    String[] split = bean.getCover().split("=");
                    if (split.length > 1) {
                        GlideApp.with(getContext()).load(split[1]).into(mCoverView);
                    } else {
                        GlideApp.with(getContext()).load(bean.getCover()).into(mCoverView);
                    }
                } else {
                    GlideApp.with(getContext()).load(bean.getCover()).into(mCoverView);
                }
            }
            mTitleTxt.setText(bean.getTitle());
            // Only the four MovieConstant categories show the note view; any other category
            // hides it in this bind.
            int typeId = bean.getCategoryId();
            if (MovieConstant.MOVIE.code() == typeId) {
                mNateTxt.setVisibility(View.VISIBLE);
                mNateTxt.setText(bean.getNote());
            } else if (MovieConstant.TV.code() == typeId) {
                mNateTxt.setVisibility(View.VISIBLE);
                mNateTxt.setText(bean.getNote());
            } else if (MovieConstant.VARIETY.code() == typeId) {
                mNateTxt.setVisibility(View.VISIBLE);
                mNateTxt.setText(bean.getNote());
            } else if (MovieConstant.ANIMATION.code() == typeId) {
                mNateTxt.setVisibility(View.VISIBLE);
                mNateTxt.setText(bean.getNote());
            } else {
                mNateTxt.setVisibility(View.GONE);
            }

            // A new listener is set on every bind. It replaces the listener from the previous item
            // when the holder is recycled, and it captures this bind's bean.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException on click if the adapter's tag holds
                    // anything other than a String or null.
                    String tag = (String) MovieSearchAdapter.this.getTag();
                    Intent intent = new Intent();
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", tag);
                    intent.setClass(getContext(), VodActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
