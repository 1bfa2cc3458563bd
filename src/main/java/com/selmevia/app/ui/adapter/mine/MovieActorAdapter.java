/*
 * Shows cast members as a rounded cover image with the actor's name and role, one ActorsBean per
 * cell. Binding only loads the cover through Glide and sets the two texts, with no click handling
 * or selection state.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selmevia.app.R;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.ActorsBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *  描述  明星
 */

public final class MovieActorAdapter extends BaseAdapter<ActorsBean> {

    public MovieActorAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mNameTxt;
        private TextView mActorTxt;
        private RoundedImageView mCoverView;

        private ViewHolder() {
            super(R.layout.item_movie_actor);
            mNameTxt = findViewById(R.id.mNameTxt);
            mActorTxt = findViewById(R.id.mActorTxt);
            mCoverView = findViewById(R.id.mCoverView);
        }

        @Override
        public void onBindView(int position) {
            ActorsBean bean = getItem(position);
            // Glide loads the cover into the reused image view, replacing whatever image the
            // holder showed for an earlier row.
            GlideApp.with(getContext()).load(bean.getCover()).into(mCoverView);
            mNameTxt.setText(bean.getActor());
            mActorTxt.setText(bean.getPost());
        }
    }
}
