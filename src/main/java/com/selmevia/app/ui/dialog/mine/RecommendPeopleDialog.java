/*
 * Shows a card that slides up from the bottom with a recommended user's avatar, user id, level and
 * phone number. setData fills these views from a GetMyRecommendUserApi.Bean and turns the numeric
 * level into a badge image and a title. Taps on the phone row and the cancel view, registered in
 * the constructor, go to onClick. Cancel dismisses the dialog and then notifies the listener. The
 * phone row dismisses the dialog and opens the system dialer with the number filled in.
 */
package com.selmevia.app.ui.dialog.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.source.GetMyRecommendUserApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;

public final class RecommendPeopleDialog {

    /**
     * Only cancelling is reported, and the type parameter T is not used by the method.
     */
    public interface OnListener<T> {

        /**
         * 点击取消时回调
         */
        void onCancel(AbsDialog dialog);
    }

    public static final class Builder extends AbsDialog.Builder<Builder> {

        /** 图片控件 */
        private final ImageView mAvatarView;
        /** 背景控件 */
        private final ImageView mLevelBgView;
        /** UID 控件 */
        private final SettingLayout mUIDLayout;
        /** 等级控件 */
        private final SettingLayout mGradeLayout;
        /** 电话控件 */
        private final SettingLayout mPhoneLayout;

        /** 选项事件监听 */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_recommend_people);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);
            mAvatarView = findViewById(R.id.mAvatarView);
            mLevelBgView = findViewById(R.id.mLevelBgView);
            mUIDLayout = findViewById(R.id.mUIDLayout);
            mGradeLayout = findViewById(R.id.mGradeLayout);
            mPhoneLayout = findViewById(R.id.mPhoneLayout);
            // onClick handles only these two views and ignores any other id.
            setOnClickListener(R.id.mPhoneLayout,
                               R.id.mCancelView);
        }

        /**
         * Glide loads the avatar asynchronously into a circular crop, tied to the hosting
         * activity, while the text fields are set right away.
         */
        public Builder setData(GetMyRecommendUserApi.Bean bean) {
            // 加载图片
            GlideApp.with(getActivity())
                    .load(bean.getAvatar())
                    .circleCrop()
                    .into(mAvatarView);

            mUIDLayout.setRightText(bean.getUserId());
            // Levels 1 to 5 each get a title, and levels 4 and 5 share the team_4 badge and differ
            // only in text; any other value, such as 0 or 6, shows a transparent colour resource
            // instead of a badge and the text 无等级 (no level).
            switch (bean.getLevel()) {
                case 5:
                    mLevelBgView.setImageResource(R.mipmap.source_grade_team_4_ic);
                    mGradeLayout.setRightText("王者");
                    break;
                case 4:
                    mLevelBgView.setImageResource(R.mipmap.source_grade_team_4_ic);
                    mGradeLayout.setRightText("国王");
                    break;
                case 3:
                    mLevelBgView.setImageResource(R.mipmap.source_grade_team_3_ic);
                    mGradeLayout.setRightText("公爵");
                    break;
                case 2:
                    mLevelBgView.setImageResource(R.mipmap.source_grade_team_2_ic);
                    mGradeLayout.setRightText("侯爵");
                    break;
                case 1:
                    mLevelBgView.setImageResource(R.mipmap.source_grade_team_1_ic);
                    mGradeLayout.setRightText("伯爵");
                    break;
                default:
                    mLevelBgView.setImageResource(R.color.transparent);
                    mGradeLayout.setRightText("无等级");
                    break;
            }
            // onClick reads this text back from the row, so it is the number that is later dialed.
            mPhoneLayout.setRightText(bean.getPhone());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            if (viewId == R.id.mCancelView) {
                // 关闭对话框
                dismiss();
                // The dialog is dismissed even when no listener is set, because the listener is
                // optional.
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            } else if (viewId == R.id.mPhoneLayout){
                // 关闭对话框
                dismiss();
                // The number comes from the row's text and not from the bean, so it matches
                // whatever the last setData call showed.
                String phone = mPhoneLayout.getRightText().toString();
                if (!StringUtils.isEmpty(phone)){
                    // ACTION_DIAL only opens the dialer with the number filled in and needs no
                    // call permission; an empty number skips the intent entirely.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        }
    }
}
