/*
 * Builds a status dialog that slides in from the bottom and shows an icon, a title, an optional
 * hint, cancel and submit buttons, and a banner ad area. The Builder inflates the layout and
 * starts loading the banner in its constructor, so the ad request begins before any setData or
 * show call. The ad callback then fills or empties the ad container. Callers pick a setData
 * overload and may register an OnListener; the click handler dismisses the dialog, passes submit
 * to the listener, and destroys the ad manager for either button.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.abs.AbsDialog;

public final class StatusDialog {

    /**
     * Receives the dialog on submit, after dismiss() has already been called on it.
     */
    public interface OnListener {
        void onConfirm(AbsDialog mDialog);
    }

    public static final class Builder extends AbsDialog.Builder<Builder> {
        private ImageView mIconView;
        private TextView mHintTxt, mTitleTxt;
        private Button mCancelBtn, mSubmitBtn;
        private FrameLayout mAdLayout;
        private OnListener mListener;
        private AdBannerManager mAdBannerManager;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_common_status);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);
            mIconView = findViewById(R.id.mIconView);
            mHintTxt = findViewById(R.id.mHintTxt);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mCancelBtn = findViewById(R.id.mCancelBtn);
            mSubmitBtn = findViewById(R.id.mSubmitBtn);
            mAdLayout = findViewById(R.id.mAdLayout);
            setOnClickListener(R.id.mCancelBtn, R.id.mSubmitBtn);

            // The banner request starts here, so every Builder created triggers one ad load even
            // if its dialog is never shown.
            mAdBannerManager = new AdBannerManager(getActivity());
            mAdBannerManager.loadAdWithCallback(new AdListener.OnBannerAdListener() {
                @Override
                public void error() {
                    // Clearing the container on failure keeps an earlier banner view from staying
                    // visible.
                    mAdLayout.removeAllViews();
                    mAdBannerManager.getBannerAd().destroy();
                }

                @Override
                public void onShow() {
                    // Removing old views before adding keeps the container at one banner view even
                    // if onShow fires more than once.
                    mAdLayout.removeAllViews();
                    View mView = mAdBannerManager.getBannerAd().getBannerView();
                    mAdLayout.addView(mView);
                }
            });
        }

        /**
         * Hides the hint and leaves the cancel button's visibility as the layout defines it.
         */
        public Builder setData(int id, String title) {
            mIconView.setBackground(getDrawable(id));
            mTitleTxt.setText(title);
            mHintTxt.setVisibility(View.GONE);

            return this;
        }

        public Builder setData(int id, String title, boolean isShowCancel) {
            mIconView.setBackground(getDrawable(id));
            mTitleTxt.setText(title);
            mHintTxt.setVisibility(View.GONE);
            // This only ever makes the cancel button visible; passing false does not hide it.
            if(isShowCancel) {
                mCancelBtn.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setData(int id, String title, String hint) {
            mIconView.setBackground(getDrawable(id));
            mTitleTxt.setText(title);
            // A null or empty hint both hide the hint text, so setData(icon, "Done", "") shows
            // only the icon and the title.
            if(hint == null || hint.equals("")) {
                mHintTxt.setVisibility(View.GONE);
            } else {
                mHintTxt.setVisibility(View.VISIBLE);
                mHintTxt.setText(hint);
            }

            return this;
        }

        public Builder setData(int id, String title, String hint, boolean isShowCancel) {
            mIconView.setBackground(getDrawable(id));
            mTitleTxt.setText(title);
            if(hint == null || hint.equals("")) {
                mHintTxt.setVisibility(View.GONE);
            } else {
                mHintTxt.setVisibility(View.VISIBLE);
                mHintTxt.setText(hint);
            }
            if(isShowCancel) {
                mCancelBtn.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setData(int id, String title, String hint, String btnHint) {
            mIconView.setBackground(getDrawable(id));
            mTitleTxt.setText(title);
            if(hint == null || hint.equals("")) {
                mHintTxt.setVisibility(View.GONE);
            } else {
                mHintTxt.setVisibility(View.VISIBLE);
                mHintTxt.setText(hint);
            }
            // A null or empty btnHint keeps the submit button's existing label instead of blanking
            // it.
            if(btnHint!=null&&!btnHint.equals("")){
                mSubmitBtn.setText(btnHint);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mCancelBtn:
                    dismiss();
                    if(mAdBannerManager!= null) {
                        mAdBannerManager.destroy();
                    }
                    break;
                case R.id.mSubmitBtn:
                    // The dialog is dismissed before the callback, so the listener receives a
                    // dialog that is already closing.
                    dismiss();
                    if(mListener!=null){
                        mListener.onConfirm(getDialog());
                    }
                    // Both buttons end by destroying the banner ad manager, after the dismiss and,
                    // for submit, after the listener has run.
                    if(mAdBannerManager!= null) {
                        mAdBannerManager.destroy();
                    }
                    break;
            }
        }
    }
}
