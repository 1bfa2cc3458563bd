/*
 * Shows guide articles as rows built from item_beginner_guide, each with a title and a picture
 * loaded through Glide. Each row has a play button that opens VideoPlayActivity for that row's
 * article. The holder looks up its views once, in its constructor, and binding fills them again
 * for whatever position the row is reused at.
 */
package com.selmevia.app.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmevia.app.R;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.activity.mine.school.VideoPlayActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.widget.view.PlayButton;

public final class BeginnerGuideAdapter extends BaseAdapter<ArticleBean>{
    public BeginnerGuideAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {
        private ImageView mView;
        private TextView mTitleTxt;
        private PlayButton mPlayBtn;
        private ViewHolder() {
            super(R.layout.item_beginner_guide);
            mView = findViewById(R.id.mView);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mPlayBtn = findViewById(R.id.mPlayBtn);
        }

        @SuppressLint("SetTextI18n")
        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            mTitleTxt.setText(bean.getTitle());
            // Glide loads whatever getImageInput() returns into mView. Because the request targets
            // the view, a recycled row gets the new item's image instead of the old one.
            GlideApp.with(getContext())
                    .load(bean.getImageInput())
                    .into(mView);

            // The listener is replaced on every bind, so a recycled row never opens the article it
            // showed earlier. The anonymous class captures the bean read for this position.
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole ArticleBean is passed to the player screen, not just an id or a
                    // URL.
                    VideoPlayActivity.actionStart(getContext(),bean);
                }
            });
        }
    }
}
