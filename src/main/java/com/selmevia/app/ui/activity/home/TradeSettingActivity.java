/*
 * A settings screen with three rows that open the pay, unseal-list and transaction-password
 * screens, and a banner ad shown in a container at the top. initView binds the container and the
 * row clicks, and initData creates the ad manager and hands it the listener. The listener either
 * fills the container with the loaded banner or empties it and destroys the banner, and onDestroy
 * releases the manager.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.activity.mine.setting.UpdateTransactionPasswordActivity;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;

public class TradeSettingActivity extends BaseActivity {

    private FrameLayout mBannerAdLayout;
    private AdBannerManager mAdBannerManager;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, TradeSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_setting);
    }

    @Override
    protected void initView() {
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);
        setOnClickListener(R.id.mPayLayout, R.id.mUnsealLayout, R.id.mPasswordLayout);
    }

    @Override
    protected void initData() {
        // The manager is kept in a field because both listener callbacks and onDestroy go back to
        // it for the banner.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mPayLayout:
                PayActivity.actionStart(getActivity());
                break;
            case R.id.mUnsealLayout:
                UnsealListActivity.actionStart(getActivity());
                break;
            case R.id.mPasswordLayout:
                UpdateTransactionPasswordActivity.actionStart(getActivity());
                break;
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever status-bar font choice the base class makes.
        return !super.isStatusBarDarkFont();
    }

    /**
     * Built when the activity is constructed, so it already exists when initData passes it to the
     * manager.
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        @Override
        public void error() {
            // On error the container is emptied and the banner is destroyed, leaving no ad view on
            // screen.
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            // Clearing first means a repeated onShow replaces the banner instead of stacking a
            // second view.
            mBannerAdLayout.removeAllViews();
            View adView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(adView);
        }
    };

    @Override
    protected void onDestroy() {
        // Guards the case where the manager was never created, so destroy is only called on a real
        // instance.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
