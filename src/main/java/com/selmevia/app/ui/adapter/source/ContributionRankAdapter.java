/*
 * Binds contribution ranking entries into rows with a rank badge, an avatar whose frame depends on
 * the entry's level, the nickname, the code and the contribution amount. onCreateViewHolder builds
 * a ViewHolder that inflates the row layout and caches its views, and onBindView fills them from
 * the item at the given position. Rank comes from position alone, so the list is expected in
 * ranked order.
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.http.api.source.GetContributionRankApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class ContributionRankAdapter extends BaseAdapter<GetContributionRankApi.Bean> {

    public ContributionRankAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private ImageView mRankView;
        private TextView mRankTxt;
        /**
         * Unframed avatar used for level 0 and for unmatched levels; mAvatarRankView is the framed
         * avatar, paired with the frame image in mAvatarRankBgView.
         */
        private ImageView mAvatarRank0View;
        private ImageView mAvatarRankView;
        private ImageView mAvatarRankBgView;
        private TextView mNickNameTxt;
        private TextView mUIDTxt;
        private TextView mContributionTxt;

        private ViewHolder() {
            super(R.layout.item_rank_contribution);
            mRankView = findViewById(R.id.mRankView);
            mRankTxt = findViewById(R.id.mRankTxt);
            mAvatarRank0View = findViewById(R.id.mAvatarRank0View);
            mAvatarRankView = findViewById(R.id.mAvatarRankView);
            mAvatarRankBgView = findViewById(R.id.mAvatarRankBgView);
            mNickNameTxt = findViewById(R.id.mNickNameTxt);
            mUIDTxt = findViewById(R.id.mUIDTxt);
            mContributionTxt = findViewById(R.id.mContributionTxt);
        }

        @Override
        public void onBindView(int position) {
            GetContributionRankApi.Bean item = getItem(position);
            // Each bound item is logged at debug level through the Logger library.
            Logger.d(item);

            // Positions 0 to 2 show medal images, and later rows show position + 1 as text, so
            // position 5 shows 6. Both views' visibility is set in every branch because holders
            // are reused across positions.
            if (position == 0) {
                mRankView.setVisibility(View.VISIBLE);
                mRankTxt.setVisibility(View.GONE);
                mRankView.setImageResource(R.mipmap.ranking_1_ic);
            } else if (position == 1) {
                mRankView.setVisibility(View.VISIBLE);
                mRankTxt.setVisibility(View.GONE);
                mRankView.setImageResource(R.mipmap.ranking_2_ic);
            } else if (position == 2) {
                mRankView.setVisibility(View.VISIBLE);
                mRankTxt.setVisibility(View.GONE);
                mRankView.setImageResource(R.mipmap.ranking_3_ic);
            } else {
                mRankView.setVisibility(View.GONE);
                mRankTxt.setVisibility(View.VISIBLE);
                mRankTxt.setText(String.valueOf(position + 1));
            }


            // Level 0 shows the avatar in its own view with no frame and a transparent background.
            // Levels 1 to 4 use the framed avatar view with a level-specific background image. Any
            // other level is shown the same way as level 0.
            switch (item.getLevel()) {
                default:
                case 0:
                    mAvatarRank0View.setVisibility(View.VISIBLE);
                    mAvatarRankView.setVisibility(View.GONE);
                    // The transparent color clears any frame that a reused holder still shows from
                    // a framed level.
                    mAvatarRankBgView.setImageResource(R.color.transparent);
                    // The avatar is circle-cropped, and this call sets no error image for a failed
                    // load.
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .circleCrop()
                            .into(mAvatarRank0View);
                    break;
                case 1:
                    // Levels 1 to 4 differ only in the frame image. Each one hides the unframed
                    // view and loads the avatar into the framed view.
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_1_ic);
                    break;
                case 2:
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_2_ic);
                    break;
                case 3:
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_3_ic);
                    break;
                case 4:
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_4_ic);
                    break;
            }


            // The nickname and code are set as received, with no placeholder for an empty
            // nickname.
            mNickNameTxt.setText(item.getNickname());
            mUIDTxt.setText(item.getCode());
            // The amount is printed without trailing zeros or an exponent, so 3.50 shows as 3.5.
            mContributionTxt.setText(item.getContribute().stripTrailingZeros().toPlainString());
        }
    }
}
