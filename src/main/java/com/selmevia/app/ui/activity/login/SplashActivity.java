/*
 * Decides where the app goes at launch. initData stops early when SystemUtils.isAdopt returns
 * true, showing a tip dialog whose confirm closes the screen. Otherwise it reads the MMKV
 * agreement flag and the saved login info, refreshes cached user data in the background when a
 * phone number is stored, and starts the splash ad. The ad listener's onNext calls goActivity,
 * which routes to MainActivity, to LoginActivity or to the agreement dialog; the user-info request
 * does not hold this up.
 */
package com.selmevia.app.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.config.AdConstant;
import com.selmevia.app.http.api.login.GetUserInfoApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.ui.dialog.login.AuthorizeAgreementDialog;
import com.selmevia.app.utils.ad.ads.AdSplashManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.utils.SystemUtils;
import com.selmevia.base.widget.view.SlantedTextView;

/**
 * Describe: app splash
 */
public final class SplashActivity extends BaseActivity {
    /**
     * 构建类型标识视图
     */
    private SlantedTextView mDebugView;
    //广告frameLayout
    private FrameLayout mAdLayout;
    /**
     * 存储对象
     */
    private MMKV mKv;
    /**
     * Created in initAdLoader and destroyed in onDestroy; onShow reads its loaded splash ad to
     * fill mAdLayout.
     */
    private AdSplashManager mAdSplashManager;

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        mDebugView = findViewById(R.id.iv_splash_debug);
        mAdLayout = findViewById(R.id.mAdLayout);
    }

    @Override
    protected void initData() {
        //是否为真机模式(真机运行、虚拟机判断检测)
        if (SystemUtils.isAdopt(this)){
            new StatusDialog.Builder(getContext())
                    .setData(R.mipmap.common_dialog_tips_icon, "请切换设备，禁止使用模拟器")
                    .setListener(new StatusDialog.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog) {
                            finish();
                        }
                    })
                    .show();
            // Returning here skips the MMKV setup and the ad, so nothing navigates onward;
            // confirming the dialog finishes the activity.
            return;
        }

        mKv = MMKV.defaultMMKV();
        // The build label is given text but kept invisible, so it never shows on screen.
        mDebugView.setText("release".toUpperCase());
        mDebugView.setVisibility(View.INVISIBLE);
        // decodeBool yields false for a missing key, so a first launch skips the refresh here and
        // later reaches the agreement branch in goActivity.
        boolean hasAgree = mKv.decodeBool("read_agreement");
        if (hasAgree) {
            String login_info = mKv.decodeString("login_info");
            // Gson returns null for a null string, so a missing login_info skips the user-info
            // refresh instead of failing.
            LoginInfoBean loginInfoBean = GsonFactory.getSingletonGson().fromJson(login_info, LoginInfoBean.class);
            if (loginInfoBean != null && !StringUtils.isEmpty(loginInfoBean.getPhone())) {
                setEnableShowDialog(false);
                // The result is only cached in MMKV; navigation does not wait for it.
                requestApi(new GetUserInfoApi());
            }
        }
        initAdLoader();
    }

    private void requestApi(Object object) {
        if (object instanceof GetUserInfoApi) {
            // 获取用户信息
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<UserInfoBean> data) {
                            if (data.isRequestSucceed() && data.getData() != null) {
                                Gson gson = GsonFactory.getSingletonGson();
                                String user = gson.toJson(data.getData());
                                // Stores the user bean as JSON under user_info, and stores is_auth
                                // as true only when getIsAuth() equals 1. A failed or empty
                                // response leaves both keys untouched.
                                MMKV.defaultMMKV().encode("user_info", user);
                                MMKV.defaultMMKV().encode("is_auth", data.getData().getIsAuth() == 1);
                            }
                        }
                    });
        }
    }

    /**
     * 跳转操作
     */
    private void goActivity() {
        // Re-reads the same keys as initData when the ad hands over. A saved non-empty phone
        // number sends the user to MainActivity; anything else goes to LoginActivity.
        boolean hasAgree = mKv.decodeBool("read_agreement");
        if (hasAgree) {
            String login_info = mKv.decodeString("login_info");
            LoginInfoBean loginInfoBean = GsonFactory.getSingletonGson().fromJson(login_info, LoginInfoBean.class);
            if (loginInfoBean != null && !StringUtils.isEmpty(loginInfoBean.getPhone())) {
                startActivity(MainActivity.class);
            } else {
                startActivity(LoginActivity.class);
            }
            finish();
        } else {
            AuthorizeAgreementDialog.Builder builder = new AuthorizeAgreementDialog.Builder(this);
            builder
                    .setListener(new AuthorizeAgreementDialog.Builder.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog) {
                            // Persisting the flag makes later launches skip this dialog. A first
                            // run goes to login whatever login_info holds.
                            mKv.encode("read_agreement", true);
                            startActivity(LoginActivity.class);
                            finish();
                        }

                        @Override
                        public void onCancel(AbsDialog dialog) {
                            // Declining closes the splash without recording agreement, so the
                            // dialog comes back on the next launch.
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * 加载开屏广告
     */
    private void initAdLoader() {
        mAdSplashManager = new AdSplashManager(this);
        // Navigation happens only through onNext; onShow just places the loaded splash ad into
        // mAdLayout.
        mAdSplashManager.loadSplashAd(AdConstant.SPLASH_ID.value(), new AdListener.OnSplashListener() {
            @Override
            public void onNext() {
                goActivity();
            }

            @Override
            public void onShow() {
                mAdSplashManager.getSplashAd().showAd(mAdLayout);
            }
        });
    }

    @Deprecated
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the device-check branch of initData returns before initAdLoader, leaving
        // the manager null.
        if (mAdSplashManager!=null){
            mAdSplashManager.destroy();
        }
    }

    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务的根 Activity 且由桌面图标启动，则直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        super.initActivity();
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

}
