/*
 * Binds bonus records into ranked rows, each showing a rank badge, a circle-cropped avatar, the
 * nickname, the code in parentheses, a level indicator and the dividend amount. onCreateViewHolder
 * builds a ViewHolder that inflates the row layout and caches its child views once, and onBindView
 * fills those views from the item at the given position. The level indicator depends on the
 * holder's tag: tag 0 shows a text label, and any other tag shows an image badge.
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.BonusRecordBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.StringUtils;

public final class BonusRecordAdapter extends BaseAdapter<BonusRecordBean> {

    public BonusRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        /**
         * Medal image for the first three rows; it shares the rank slot with mRankTxt, and each
         * bind shows exactly one of the two.
         */
        private ImageView mRankView;
        private TextView mRankTxt;
        private ImageView mAvatarRankView;
        private ImageView mLevelView;
        private TextView mNickNameTxt;
        private TextView mUIDTxt;
        private TextView mLevelTxt;
        private TextView mBonusTxt;

        /**
         * Child views are looked up once here, so each later bind only sets values on cached
         * references.
         */
        private ViewHolder() {
            super(R.layout.item_bonus_contribution);
            mRankView = findViewById(R.id.mRankView);
            mRankTxt = findViewById(R.id.mRankTxt);
            mAvatarRankView = findViewById(R.id.mAvatarRankView);
            mLevelView = findViewById(R.id.mLevelView);
            mNickNameTxt = findViewById(R.id.mNickNameTxt);
            mUIDTxt = findViewById(R.id.mUIDTxt);
            mLevelTxt = findViewById(R.id.mLevelTxt);
            mBonusTxt = findViewById(R.id.mBonusTxt);
        }

        @Override
        public void onBindView(int position) {
            BonusRecordBean item = getItem(position);

            // Rank comes from list position alone, so the list must already be sorted. Positions 0
            // to 2 get medal images, and later rows show position + 1 as text, so position 3 shows
            // 4. Every branch sets both views' visibility because a holder is reused for other
            // positions.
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

            // A failed avatar load shows the launcher icon instead.
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .error(R.mipmap.ic_launcher_round)
                    .circleCrop()
                    .into(mAvatarRankView);


            // StringUtils.isEmpty decides whether the nickname is replaced by a fixed placeholder
            // name.
            mNickNameTxt.setText(StringUtils.isEmpty(item.getNickname()) ? "匿名" : item.getNickname());
            mUIDTxt.setText("(" + item.getCode() + ")");


            // Both level views are hidden first, so a reused holder shows only the one view that
            // the branch below turns back on.
            mLevelView.setVisibility(View.GONE);
            mLevelTxt.setVisibility(View.GONE);

            // The tag is cast to int, so an Integer tag must be set before binding, because
            // unboxing a null tag throws NullPointerException. Tag 0 maps levels 9, 8 and 7 to
            // three fixed card labels.
            if ((int) getTag() == 0) {
                mLevelTxt.setVisibility(View.VISIBLE);
                switch (item.getLevel()) {
                    case 9:
                        mLevelTxt.setText("晶钻卡");
                        break;
                    case 8:
                        mLevelTxt.setText("黑色卡");
                        break;
                    case 7:
                        mLevelTxt.setText("红色卡");
                        break;
                }
            } else {
                // Any nonzero tag shows the level as one of six badge images, for levels 0 through
                // 5.
                mLevelView.setVisibility(View.VISIBLE);
                switch (item.getLevel()) {
                    case 0:
                        mLevelView.setImageResource(R.mipmap.source_grade_team_0);
                        break;
                    case 1:
                        mLevelView.setImageResource(R.mipmap.source_grade_team_1);
                        break;
                    case 2:
                        mLevelView.setImageResource(R.mipmap.source_grade_team_2);
                        break;
                    case 3:
                        mLevelView.setImageResource(R.mipmap.source_grade_team_3);
                        break;
                    case 4:
                        mLevelView.setImageResource(R.mipmap.source_grade_team_4);
                        break;
                    case 5:
                        mLevelView.setImageResource(R.mipmap.source_grade_team_5);
                        break;
                }
            }

            // stripTrailingZeros followed by toPlainString drops trailing zeros without switching
            // to an exponent. For example, 12.500 prints as 12.5, and 100.00 prints as 100 rather
            // than 1E+2.
            mBonusTxt.setText(item.getDividend().stripTrailingZeros().toPlainString());
        }
    }
}
