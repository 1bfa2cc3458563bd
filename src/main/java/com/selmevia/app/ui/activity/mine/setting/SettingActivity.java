/*
 * Runs the settings screen: rows open the account, account-safety and about screens, a switch
 * saves the audio preference in MMKV, a banner ad is loaded into a container, and the server's
 * release version is fetched to offer an update. A logout button posts a logout request and
 * returns to the login screen. The version response stores its data in mBean, and the update row
 * later reads it. initData uses the views found in initView. The banner manager created in
 * initData is used by the ad listener and released in onDestroy.
 */
package com.selmevia.app.ui.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.login.GetLogoutApi;
import com.selmevia.app.http.api.mine.GetAppVersionApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.login.LoginActivity;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.UpdateDialog;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.manager.ActivityStackManager;
import com.selmevia.base.manager.CacheDataManager;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.SubmitButton;
import com.selmevia.base.widget.view.SwitchButton;

/**
 * @Description: 设置界面
 */
public class SettingActivity extends BaseActivity {

    private SettingLayout mUpdateLayout;
    private SubmitButton mCommitBtn;
    private SettingLayout mClearCacheLayout;
    private FrameLayout mBannerAdLayout;
    private SwitchButton mSwitchBtn;

    private AdBannerManager mAdBannerManager;

    /**
     * Stays null until a successful version response returns data; while null, tapping the update
     * row does nothing.
     */
    private GetAppVersionApi.Bean mBean;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        mUpdateLayout = findViewById(R.id.mUpdateLayout);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mClearCacheLayout = findViewById(R.id.mClearCacheLayout);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);
        mSwitchBtn = findViewById(R.id.mSwitchBtn);
        setOnClickListener(R.id.mEditAccountLayout, R.id.mAboutUsLayout, R.id.mAccountSafetLayout, R.id.mUpdateLayout
                , R.id.mCommitBtn, R.id.mClearCacheLayout);
        // Each toggle is written straight to MMKV, so the saved value follows every change without
        // a save step.
        mSwitchBtn.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void initData() {
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
        // Reads the same "audio_is_play" key the switch listener writes, defaulting to on when
        // nothing has been stored yet.
        mSwitchBtn.setChecked(MMKV.defaultMMKV().decodeBool("audio_is_play", true));
        // Placeholder label that stays unless the version response reports a newer release.
        mUpdateLayout.setRightText("V1.0.0");
        requestApi(new GetAppVersionApi(100));
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mEditAccountLayout:
                UpdateAccountActivity.actionStart(getActivity());
                break;
            case R.id.mAccountSafetLayout:
                AccountSafeActivity.actionStart(getActivity());
                break;
            case R.id.mAboutUsLayout:
                AboutUsActivity.actionStart(getActivity());
                break;
            case R.id.mUpdateLayout:
                // The release string is compared numerically after its dots are removed, so
                // "1.0.1" becomes 101, which is greater than 100 and shows the dialog, while
                // "1.0.0" becomes 100 and does nothing.
                if (mBean != null && Integer.parseInt(mBean.getReleaseVersion().replace(".", "")) > 100) {
                    new UpdateDialog.Builder(getContext())
                            // 版本名
                            .setVersionName(mBean.getReleaseVersion())
                            // 是否强制更新
                            .setForceUpdate(mBean.getIsForce() == 0)
                            // 更新日志
                            .setUpdateLog(mBean.getReleaseInfo())
                            // 下载 url
                            .setDownloadUrl(mBean.getDownloadUrl())
                            .show();
                }
                break;
            case R.id.mCommitBtn:
                requestApi(new GetLogoutApi());
                break;
            case R.id.mClearCacheLayout:
                // The cache size is read again after clearing so the row shows what is left rather
                // than the old figure.
                CacheDataManager.clearAllCache(this);
                mClearCacheLayout.setRightText(CacheDataManager.getTotalCacheSize(this));
                break;
        }
    }

    private SwitchButton.OnCheckedChangeListener onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean isChecked) {
            // Uses the same key read in initData, so the switch is restored on the next visit.
            MMKV.defaultMMKV().encode("audio_is_play", isChecked);
        }
    };

    /**
     * Chooses the request by its runtime type; an object of any other type sends nothing.
     */
    private void requestApi(Object requestApi) {
        if (requestApi instanceof GetLogoutApi) {
            EasyHttp.post(this).api((IRequestApi) requestApi).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData data) {
                    if (data.isRequestSucceed()) {
                        mCommitBtn.showSucceed();
                        // Without a stored login the next launch opens the login screen.
                        MMKV.defaultMMKV().encode("login_info", (String) null);
                        // The stack is cleared before the login screen starts, so the new screen
                        // is not closed along with the old ones.
                        ActivityStackManager.getInstance().finishAllActivities();
                        startActivity(LoginActivity.class);
                        finish();
                    } else {
                        toast(data.getMessage());
                        // Passes 3000 to the button's error state; a failed logout leaves the
                        // stored login in place.
                        mCommitBtn.showError(3 * 1000);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Calls super first so the base callback's own failure handling still runs
                    // before the button shows its error.
                    super.onFail(e);
                    mCommitBtn.showError(3 * 1000);
                }
            });
        } else if (requestApi instanceof GetAppVersionApi) {
            EasyHttp.post(this).api((IRequestApi) requestApi).request(new HttpCallback<HttpData<GetAppVersionApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetAppVersionApi.Bean> data) {
                    if (data.isRequestSucceed()) {
                        mBean = data.getData();
                        // Uses the same dot-stripping comparison as the update row, so the label
                        // and the dialog agree on whether a newer release exists.
                        if (mBean != null && Integer.parseInt(mBean.getReleaseVersion().replace(".", "")) > 100) {
                            // 包含新版本
                            mUpdateLayout.setRightText("新版本 V" + mBean.getReleaseVersion());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base activity chooses for the status bar font.
        return !super.isStatusBarDarkFont();
    }

    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        @Override
        public void onShow() {
            // Clears the container first so that showing the ad again leaves only one banner view
            // inside it.
            mBannerAdLayout.removeAllViews();
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);
        }

        @Override
        public void error() {
            mBannerAdLayout.removeAllViews();
            // On an ad error the container is emptied and the banner is destroyed, so no view from
            // a failed load remains.
            mAdBannerManager.getBannerAd().destroy();
        }
    };

    @Override
    protected void onDestroy() {
        // The manager is only created in initData, so this check covers the case where the screen
        // is destroyed before it exists.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
