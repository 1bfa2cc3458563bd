/*
 * Binds source ranking entries into rows with a rank badge, an avatar framed by level, the
 * nickname, the code and the contribution amount. Each ViewHolder inflates the row layout and
 * caches its views, and onBindView fills them for one position. Rank comes from position, so
 * entries must arrive sorted. The level chooses between an unframed avatar and a framed avatar
 * with one of five frame images.
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.RankRecodeBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.StringUtils;

public final class SourceRankAdapter extends BaseAdapter<RankRecodeBean> {

    public SourceRankAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        /**
         * Medal image for the top three rows; it alternates with mRankTxt, which numbers the
         * remaining rows.
         */
        private ImageView mRankView;
        private TextView mRankTxt;
        private ImageView mAvatarRank0View;
        private ImageView mAvatarRankView;
        private ImageView mAvatarRankBgView;
        private TextView mNickNameTxt;
        private TextView mUIDTxt;
        private TextView mContributionTxt;

        /**
         * Every child view is found once per holder, so binding only assigns values.
         */
        private ViewHolder() {
            super(R.layout.item_rank_source);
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
            RankRecodeBean item = getItem(position);

            // Positions 0 to 2 show medal images, and later rows show position + 1 as text, so
            // position 9 shows 10. Each branch sets both views' visibility because holders are
            // reused.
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

            // Only levels 0 to 5 have a case. Level 0 uses the unframed view with a transparent
            // frame, and levels 1 to 5 hide that view, load the avatar into the framed view and
            // choose the matching frame image.
            switch (item.getLevel()) {
                case 0:
                    mAvatarRank0View.setVisibility(View.VISIBLE);
                    mAvatarRankView.setVisibility(View.GONE);
                    // A transparent frame clears whatever frame a reused holder kept from a framed
                    // level.
                    mAvatarRankBgView.setImageResource(R.color.transparent);
                    // A failed avatar load falls back to the launcher icon, and the same fallback
                    // is used in every level case.
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .error(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mAvatarRank0View);
                    break;
                case 1:
                    // Levels 1 to 5 differ only in the frame image set after the avatar load.
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .error(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_1_ic);
                    break;
                case 2:
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .error(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_2_ic);

                    break;
                case 3:
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .error(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_3_ic);

                    break;
                case 4:
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .error(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_4_ic);

                    break;
                // Level 5 uses its own frame image, so it needs its own case in this switch.
                case 5:
                    mAvatarRank0View.setVisibility(View.GONE);
                    mAvatarRankView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .error(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mAvatarRankView);
                    mAvatarRankBgView.setImageResource(R.mipmap.source_grade_team_5_ic);

                    break;
            }


            // An empty nickname, as judged by StringUtils.isEmpty, is replaced by a fixed
            // placeholder name.
            mNickNameTxt.setText(StringUtils.isEmpty(item.getNickname()) ? "匿名" : item.getNickname());
            // The code is set as given, without parentheses.
            mUIDTxt.setText(item.getCode());
            // The contribution is printed with stripTrailingZeros and toPlainString, so 100.00
            // shows as 100 rather than 1E+2.
            mContributionTxt.setText(item.getContribute().stripTrailingZeros().toPlainString());
        }
    }
}
