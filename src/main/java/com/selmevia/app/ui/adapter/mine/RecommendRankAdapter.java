/*
 * Shows GetRecommendRankApi.Bean entries in item_recoment_rank rows, each with a circular avatar,
 * a nickname and the rank value. There is no click handling, and binding only fills the three
 * views.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.mine.GetRecommendRankApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.StringUtils;

public final class RecommendRankAdapter extends BaseAdapter<GetRecommendRankApi.Bean> {

    public RecommendRankAdapter(Context context) {
        super(context);
    }

    @Override
    public RecommendRankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendRankAdapter.ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private ImageView mAvatarView = findViewById(R.id.mAvatarView);
        private TextView mNickNameTxt = findViewById(R.id.mNickNameTxt);
        private TextView mInfoTxt = findViewById(R.id.mInfoTxt);

        private ViewHolder() {
            super(R.layout.item_recoment_rank);
        }

        @Override
        public void onBindView(int position) {
            GetRecommendRankApi.Bean bean = getItem(position);
            // circleCrop crops the avatar to a circle, and a failed load shows ic_launcher_round
            // instead.
            GlideApp.with(getContext())
                    .load(bean.getAvatar())
                    .error(R.mipmap.ic_launcher_round)
                    .circleCrop().into(mAvatarView);
            // An empty nickname falls back to a fixed anonymous label, so the row never shows a
            // blank name.
            mNickNameTxt.setText(StringUtils.isEmpty(bean.getNickName())?"匿名":bean.getNickName());
            // String.valueOf turns the rank into text, because an int passed straight to setText
            // would be read as a string resource id.
            mInfoTxt.setText(String.valueOf(bean.getRanks()));
        }
    }
}
