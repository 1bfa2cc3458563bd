/*
 * Shows the account-security menu and a banner ad below it. Taps on the login password,
 * transaction password and phone number rows each lead to their own update screen. initView finds
 * the ad container and registers the three rows for clicks. initData creates an AdBannerManager
 * and loads with onBannerAdListener, which puts the banner view into that container or clears it
 * on error. The manager is destroyed in onDestroy if it was created.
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

public class AccountSafeActivity extends BaseActivity{

    /**
     * Filled only by the ad callbacks, which use it without a null check, so initView must set it
     * before they fire.
     */
    private FrameLayout mBannerAdLayout;
    private AdBannerManager mAdBannerManager;

    /*********************************自定义方法********************************/

    @Override
    protected void initView() {
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);
        setOnClickListener(R.id.mLoginLayout,R.id.mTransactionLayout,R.id.mPhoneLayout);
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
            //登录密码
            case R.id.mLoginLayout:
                UpdateLoginPasswordActivity.actionStart(getActivity());
                break;
            //交易密码
            case R.id.mTransactionLayout:
                UpdateTransactionPasswordActivity.actionStart(getActivity());
                break;
            //手机号码
            case R.id.mPhoneLayout:
                UpdatePhoneOneActivity.actionStart(getActivity());
                break;
        }
    }
    /*********************************自定义方法********************************/



    /*********************************广告相关********************************/
    private AdListener.OnBannerAdListener onBannerAdListener=new AdListener.OnBannerAdListener() {

        @Override
        public void error() {
            // Empties the container and destroys the failed banner ad held by the manager.
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            // Removing existing children first keeps at most one banner view in the container when
            // onShow runs again.
            mBannerAdLayout.removeAllViews();
            View bannerAd=mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerAd);
        }
    };
    /*********************************广告相关********************************/


    /*********************************系列方法********************************/
    public static void actionStart(Activity act) {
        Intent intent=new Intent(act,AccountSafeActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_safe);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Flips the base class's status bar font setting for this screen.
        return !super.isStatusBarDarkFont();
    }
    /*********************************系列方法********************************/

    @Override
    protected void onDestroy() {
        // The manager exists only after initData, so the null check covers a screen closed before
        // that point.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
