/*
 * Shows the about-us screen with links to the user agreement and privacy policy, plus a banner ad.
 * initView finds the ad container and registers clicks on the two agreement rows. initData then
 * creates an AdBannerManager and starts loading with onBannerAdListener, whose callbacks fill or
 * clear that container. onClick opens AgreementActivity with USER_AGREEMENT or PRIVACY_AGREEMENT
 * as its type, and onDestroy releases the manager.
 */
package com.selmevia.app.ui.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;

public class AboutUsActivity extends BaseActivity{

    /**
     * Filled only by the ad callbacks, which use it without a null check, so initView must have
     * found it before the ad responds.
     */
    private FrameLayout mBannerAdLayout;
    private AdBannerManager mAdBannerManager;

    /*********************************自定义方法********************************/

    @Override
    protected void initView() {
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);
        setOnClickListener(R.id.mUserAgreementLayout,R.id.mPrivacyAgreementLayout);
    }

    @Override
    protected void initData() {
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mUserAgreementLayout:
                AgreementActivity.actionStart(getActivity(),AgreementActivity.USER_AGREEMENT);
                break;
            case R.id.mPrivacyAgreementLayout:
                AgreementActivity.actionStart(getActivity(),AgreementActivity.PRIVACY_AGREEMENT);
                break;
        }

    }
    /*********************************自定义方法********************************/



    /*********************************广告相关********************************/
    private AdListener.OnBannerAdListener onBannerAdListener=new AdListener.OnBannerAdListener() {

        @Override
        public void error() {
            // On failure the container is emptied and the banner ad is destroyed, so no stale view
            // stays on screen.
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            // Clearing first means a repeated show leaves a single banner in the container instead
            // of stacking views.
            mBannerAdLayout.removeAllViews();
            View bannerAd=mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerAd);
        }
    };
    /*********************************广告相关********************************/


    /*********************************系列方法********************************/
    public static void actionStart(Activity act) {
        Intent intent=new Intent(act,AboutUsActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class returns, so this screen uses the opposite status bar
        // font shade to the default.
        return !super.isStatusBarDarkFont();
    }
    /*********************************系列方法********************************/

    @Override
    protected void onDestroy() {
        // The manager is null when initData never ran, and destroying is skipped in that case.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
