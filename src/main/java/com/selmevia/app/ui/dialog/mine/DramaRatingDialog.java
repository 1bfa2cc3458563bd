/*
 * Shows a drama-rating panel that slides up from the bottom and rates on a 0–10 scale. The
 * constructor inflates the layout, sizes the panel from the screen, status-bar and navigation-bar
 * heights, and wires the close button, confirm button and rating bar. setData fills in the title
 * and the current score text, then resets the bar to zero. Moving the bar updates the shared score
 * field and the score and hint texts. Confirm passes that score to the listener before dismissing;
 * close dismisses first and then calls onCancel.
 */
package com.selmevia.app.ui.dialog.mine;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaelli.niceratingbar.NiceRatingBar;
import com.kaelli.niceratingbar.OnRatingChangedListener;
import com.kaelli.niceratingbar.RatingStatus;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.response.MovieDetailBean;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.DisplayUtil;
import com.selmevia.base.utils.SystemUtils;

public final class DramaRatingDialog {

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(AbsDialog dialog,int score);

        /**
         * 点击取消时回调
         */
        default void onCancel(AbsDialog dialog) {
        }
    }

    public static final class Builder extends AbsDialog.Builder<Builder> {

        private OnListener mListener;

        private LinearLayout mLayout;
        private ImageView mCloseView;
        private TextView mTitleTxt;
        private TextView mScoreTxt;
        private TextView mHintTxt;
        private NiceRatingBar mRatingBar;
        private Button btn;

        /**
         * Doubled bar value. It starts at 0 and is written only by the rating listener, so
         * confirming before the bar is moved sends 0.
         */
        private float score;

        private MovieDetailBean bean;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_drama_rating);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);

            mLayout = findViewById(R.id.mLayout);
            mCloseView = findViewById(R.id.mCloseView);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mScoreTxt = findViewById(R.id.mScoreTxt);
            mHintTxt = findViewById(R.id.mHintTxt);
            mRatingBar = findViewById(R.id.mRatingBar);
            btn = findViewById(R.id.btn);

            // Context must be an Activity, or the cast throws. The panel height is the screen size
            // at index 1 minus the 210dp offset less the status bar. For example, 2000px minus
            // (630px minus 75px) gives 1445px.
            int height = SystemUtils.screenWidthHeight((Activity) context).get(1) - (DisplayUtil.dip2px(getContext(), 210) - SystemUtils.statusBarHeight(context));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The top margin is the same offset subtracted above, so margin plus height adds up to
            // exactly the screen size used for the height.
            params.setMargins(0, DisplayUtil.dip2px(getContext(), 210) - SystemUtils.statusBarHeight(context), 0, 0);
            mLayout.setLayoutParams(params);
            // 40dp plus the navigation bar height keeps the confirm button above the system
            // navigation bar.
            int bottomHeight = DisplayUtil.dip2px(getContext(), 40) + SystemUtils.getNavigationBarHeight(getContext());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
            layoutParams.bottomMargin = bottomHeight;
            btn.setLayoutParams(layoutParams);

            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing dismisses before notifying, so onCancel receives a dialog that is
                    // already dismissed.
                    dismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // score already holds the doubled bar value (0–10), the scale the score text
                    // shows: a bar value of 3.5 shows 7.0 and sends 7.
                    if (mListener != null) {
                        mListener.onConfirm(getDialog(), (int) score);
                    }
                    // Unlike close, the listener is called while the dialog is still showing, and
                    // it is dismissed only afterwards.
                    dismiss();
                }
            });

            mRatingBar.setOnRatingChangedListener(new OnRatingChangedListener() {
                @Override
                public void onRatingChanged(float rating) {
                    rating = rating * 2;
                    score = rating;
                    // The float is printed as is, so 7 shows as "7.0分".
                    mScoreTxt.setText(rating + "分");
                    // Hint bands run to 2, then (2,4], (4,6], (6,8] and (8,10]. For example, a bar
                    // value of 2.5 doubles to 5.0 and falls in the (4,6] band. A value above 10
                    // matches no band and leaves the hint unchanged.
                    if(rating <= 2){
                        mHintTxt.setText("超烂，看完需要勇气");
                    }else if(rating <= 4 && rating > 2){
                        mHintTxt.setText("平庸之作，不太用心");
                    }else if(rating <= 6 && rating > 4){
                        mHintTxt.setText("一般般，对得起时间");
                    }else if(rating <= 8 && rating > 6){
                        mHintTxt.setText("还不错，良心好作品");
                    }else if(rating <= 10 && rating > 8){
                        mHintTxt.setText("完美，值得推荐朋友");
                    }
                }
            });
        }

        @Override
        public Builder setGravity(int gravity) {
            // Centred gravities switch to the scale animation. Every other gravity keeps the
            // bottom animation set in the constructor.
            switch (gravity) {
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER:
                    setAnimStyle(AbsDialog.ANIM_SCALE);
                    break;
                default:
                    break;
            }
            return super.setGravity(gravity);
        }


        public DramaRatingDialog.Builder setListener(DramaRatingDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        public DramaRatingDialog.Builder setData(MovieDetailBean bean) {
            this.bean = bean;
            mTitleTxt.setText(bean.getTitle());
            // The stored score string is shown unchanged and parsed again for each band test. A
            // non-numeric value makes Float.parseFloat throw NumberFormatException. The bands
            // match those in the rating listener.
            mScoreTxt.setText(bean.getPingFen() + "分");
            if(Float.parseFloat(bean.getPingFen()) <= 2){
                mHintTxt.setText("超烂，看完需要勇气");
            }else if(Float.parseFloat(bean.getPingFen()) <= 4 && Float.parseFloat(bean.getPingFen()) > 2){
                mHintTxt.setText("平庸之作，不太用心");
            }else if(Float.parseFloat(bean.getPingFen()) <= 6 && Float.parseFloat(bean.getPingFen()) > 4){
                mHintTxt.setText("一般般，对得起时间");
            }else if(Float.parseFloat(bean.getPingFen()) <= 8 && Float.parseFloat(bean.getPingFen()) > 6){
                mHintTxt.setText("还不错，良心好作品");
            }else if(Float.parseFloat(bean.getPingFen()) <= 10 && Float.parseFloat(bean.getPingFen()) > 8){
                mHintTxt.setText("完美，值得推荐朋友");
            }
            // The bar starts empty and enabled while the texts show the existing score. The score
            // field is not reset here.
            mRatingBar.setRating(0);
            mRatingBar.setRatingStatus(RatingStatus.Enable);
            return this;
        }

        /**
         * Empty because clicks on this dialog are handled by the listeners attached in the
         * constructor.
         */
        @Override
        @SingleClick
        public void onClick(View v) {
        }
    }
}
