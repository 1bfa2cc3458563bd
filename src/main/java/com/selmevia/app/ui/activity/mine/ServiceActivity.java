/*
 * Shows a customer-service screen whose two rows both open an in-app browser on one fixed web
 * address, with a banner ad beside them. initView wires the ad container and the row clicks, and
 * initData starts the ad load. The banner listener then swaps the ad view in or out as the load
 * reports, and onDestroy clears the container and destroys the ad.
 */
package com.selmevia.app.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;

public class ServiceActivity extends BaseActivity  {

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, ServiceActivity.class));
    }

    private FrameLayout mBannerAdLayout;
    private AdBannerManager mAdBannerManager;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
    }

    @Override
    protected void initView() {
        mBannerAdLayout =  findViewById(R.id.mBannerAdLayout);
        setOnClickListener(R.id.mService1Layout, R.id.mService2Layout);
    }

    @Override
    protected void initData() {
        // The listener below reads this field when the load reports, so it is assigned before
        // loadAdWithCallback is called.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both rows fall through to one action: the browser opens with the fixed address and
            // the localized menu title.
            case R.id.mService1Layout:
            case R.id.mService2Layout:
                BrowserActivity.start(getActivity(), "https://service.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID", getResources().getString(R.string.mine_menu_artificial));
                break;
        }
    }

    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        @Override
        public void error() {
            // 移除banner广告布局
            mBannerAdLayout.removeAllViews();
            //销毁广告
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            //添加banner广告视图
            mBannerAdLayout.removeAllViews();

            // Clearing the container first means a repeated onShow leaves just one banner view in
            // it.
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);

        }
    };

    @Override
    protected void onDestroy() {
        if (mBannerAdLayout != null) {
            mBannerAdLayout.removeAllViews();
        }
        // Both checks matter because the screen can be destroyed before initData ran or while the
        // manager holds no ad.
        if (mAdBannerManager != null && mAdBannerManager.getBannerAd() != null) {
            mAdBannerManager.getBannerAd().destroy();
        }
        super.onDestroy();
    }

    /**
     * Inverts the base class setting, so this screen uses the opposite status-bar font tone from
     * the default.
     */
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }
}
