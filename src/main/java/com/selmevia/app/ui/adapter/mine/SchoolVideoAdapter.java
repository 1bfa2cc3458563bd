/*
 * Shows ArticleBean videos in item_school_video rows as a rounded cover image with a play button.
 * Only the play button responds to taps. It hands the whole bean to VideoPlayActivity.actionStart,
 * so the player gets the item itself rather than single fields.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.selmevia.app.R;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.activity.mine.school.VideoPlayActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.widget.view.PlayButton;

public final class SchoolVideoAdapter extends BaseAdapter<ArticleBean> {

    public SchoolVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public SchoolVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolVideoAdapter.ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private RelativeLayout layout = findViewById(R.id.layout);
        private PlayButton mPlayBtn = findViewById(R.id.mPlayBtn);
        private ImageView mView = findViewById(R.id.mView);

        private ViewHolder() {
            super(R.layout.item_school_video);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // The cover comes from getImageInput. Glide's RoundedCorners takes its radius in
            // pixels, so the 5 is 5px whatever the screen density.
            GlideApp.with(getContext())
                    .load(bean.getImageInput())
                    .transform(new RoundedCorners(5))
                    .into(mView);

            // Replaced on every bind, so the captured bean always matches the position last bound
            // to this holder.
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayActivity.actionStart(getContext(),bean);
                }
            });
        }
    }
}
