/*
 * Shows each GetTeamUserApi.Bean as one item_team row describing a team member. onCreateViewHolder
 * builds a ViewHolder that looks its views up once. onBindView loads the avatar, picks the level
 * images, formats name, code, sign-up time, contribution and verification status, and hooks the
 * phone area to the dialer. Everything comes from the bean at that position, so the click listener
 * is replaced on every bind.
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.source.GetTeamUserApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.StringUtils;

public final class TeamAdapter extends BaseAdapter<GetTeamUserApi.Bean> {

    private final class ViewHolder extends AbsAdapter.ViewHolder{
        private ImageView mAvatarView;

        private ImageView mAvatarBgView;
        private ImageView mRankView;

        private TextView mNickNameTxt;

        private TextView mUIDTxt;

        private TextView mTimeTxt;

        private TextView mAuthTxt;

        private TextView mContributionTxt;

        private LinearLayout mPhoneLayout;

        private ViewHolder() {
            super(R.layout.item_team);

            this.mAvatarView=findViewById(R.id.mAvatarView);
            this.mAvatarBgView=findViewById(R.id.mAvatarBgView);
            this.mRankView=findViewById(R.id.mRankView);
            this.mNickNameTxt=findViewById(R.id.mNickNameTxt);
            this.mUIDTxt=findViewById(R.id.mUIDTxt);

            this.mTimeTxt=findViewById(R.id.mTimeTxt);

            this.mAuthTxt=findViewById(R.id.mAuthTxt);

            this.mContributionTxt=findViewById(R.id.mContributionTxt);

            this.mPhoneLayout=findViewById(R.id.mPhoneLayout);
        }

        @Override
        public void onBindView(int position) {
            final GetTeamUserApi.Bean bean=getItem(position);

            // A failed avatar load falls back to the round launcher icon, and circleCrop cuts
            // whichever image is shown into a circle.
            GlideApp.with(getContext())
                    .load(bean.getAvatar())
                    .error(R.mipmap.ic_launcher_round)
                    .circleCrop()
                    .into(this.mAvatarView);

            // Each level from 0 to 5 sets both the ring behind the avatar and the rank badge, and
            // level 0 clears the ring with a transparent color. Levels outside that range match no
            // case and set neither image.
            switch(bean.getLevel()){
                case 0:
                    this.mAvatarBgView.setImageResource(R.color.transparent);
                    this.mRankView.setImageResource(R.mipmap.source_grade_team_0);
                    break;
                case 1:
                    this.mAvatarBgView.setImageResource(R.mipmap.source_grade_team_1_ic);
                    this.mRankView.setImageResource(R.mipmap.source_grade_team_1);
                    break;
                case 2:
                    this.mAvatarBgView.setImageResource(R.mipmap.source_grade_team_2_ic);
                    this.mRankView.setImageResource(R.mipmap.source_grade_team_2);
                    break;
                case 3:
                    this.mAvatarBgView.setImageResource(R.mipmap.source_grade_team_3_ic);
                    this.mRankView.setImageResource(R.mipmap.source_grade_team_3);
                    break;
                case 4:
                    this.mAvatarBgView.setImageResource(R.mipmap.source_grade_team_4_ic);
                    this.mRankView.setImageResource(R.mipmap.source_grade_team_4);
                    break;
                case 5:
                    this.mAvatarBgView.setImageResource(R.mipmap.source_grade_team_5_ic);
                    this.mRankView.setImageResource(R.mipmap.source_grade_team_5);
                    break;
            }

            // An empty nickname, as StringUtils.isEmpty judges it, shows the anonymous label
            // instead.
            this.mNickNameTxt.setText(StringUtils.isEmpty(bean.getNickname())?"匿名":bean.getNickname());
            this.mUIDTxt.setText("("+bean.getCode()+")");

            // Only the text before the first space of the time is kept, so "A B" shows "A". A
            // value with no space is shown whole.
            this.mTimeTxt.setText("注册时间："+bean.getTime().split(" ")[0]);

            // Both figures lose trailing zeros and exponent form, so a personal 1.50 and a team
            // 20.00 read "1.5/20".
            this.mContributionTxt.setText(bean.getMine().stripTrailingZeros().toPlainString()+"/"+bean.getTeam().stripTrailingZeros().toPlainString());

            // Only an isAuth of exactly 1 counts as verified; 0 or any other value shows the
            // unverified label.
            this.mAuthTxt.setText(bean.getIsAuth()==1?"已认证":"未认证");

            // The listener captures the final bean of this bind, so after the holder is rebound a
            // tap dials the new item's number, not an old one.
            this.mPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+bean.getPhone()));
                    getContext().startActivity(intent);
                }
            });
        }
    }

    public TeamAdapter(Context context) {
        super(context);
    }

    @Override
    public TeamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamAdapter.ViewHolder();
    }

}
