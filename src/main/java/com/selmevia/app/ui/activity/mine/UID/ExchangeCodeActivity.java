/*
 * Shows a confirmation for exchanging one recommended code, then submits the exchange after the
 * user enters a payment password. The code and points come from the serializable extra passed
 * through actionStart, while the uid and masked phone come from the login record saved in MMKV as
 * JSON. Pressing commit opens PayPasswordDialog, and its completion builds an InsetExchangeUidApi
 * and hands it to requestApi, whose callbacks drive the SubmitButton state and a StatusDialog. A
 * banner ad is loaded alongside and torn down in onDestroy.
 */
package com.selmevia.app.ui.activity.mine.UID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.GetUidRecommendApi;
import com.selmevia.app.http.api.mine.InsetExchangeUidApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.SubmitButton;

public class ExchangeCodeActivity extends BaseActivity  {

    /**
     * Stores the bean under the "bean" key that initData reads back. FLAG_ACTIVITY_NEW_TASK is
     * added only for non-Activity contexts, since Android needs a new task to start an activity
     * from outside one.
     */
    @CheckNet
    public static void actionStart(Context context,GetUidRecommendApi.Bean bean) {
        Intent intent = new Intent(context, ExchangeCodeActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    private SettingLayout mCodeLayout,mUidLayout,mPhoneLayout,mIntegralLayout;
    SubmitButton mCommitBtn;
    private FrameLayout mBannerAdLayout;
    private AdBannerManager mAdBannerManager;

    /**
     * Set in initData from the intent extra and read again when the exchange is submitted, so it
     * must be present for both.
     */
    GetUidRecommendApi.Bean bean;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_uid_exchange);
    }

    @Override
    protected void initView() {
        mCodeLayout = findViewById(R.id.mCodeLayout);
        mUidLayout =  findViewById(R.id.mUidLayout);
        mPhoneLayout =  findViewById(R.id.mPhoneLayout);
        mIntegralLayout =  findViewById(R.id.mIntegralLayout);
        mCommitBtn =  findViewById(R.id.mCommitBtn);
        mBannerAdLayout =  findViewById(R.id.mBannerAdLayout);
        setOnClickListener(R.id.mCommitBtn);
    }

    @Override
    protected void initData() {
        // No null check follows, so the launching intent must carry the bean, as actionStart does.
        bean = getSerializable("bean");

        mCodeLayout.setRightText(String.valueOf(bean.getCode()));
        mIntegralLayout.setRightText( bean.getPoint() + getResources().getString(R.string.source_integral));

        // Expects a login record stored earlier under "login_info". It is parsed with the shared
        // Gson instance to supply the uid and phone shown below.
        String login_data = MMKV.defaultMMKV().decodeString("login_info");
        LoginInfoBean mLoginInfoBean = GsonFactory.getSingletonGson().fromJson(login_data, LoginInfoBean.class);

        mUidLayout.setRightText(mLoginInfoBean.getUid());
        // Keeps the first three and last four characters of an 11-character phone, so 13812345678
        // becomes 138****5678. A phone shorter than 11 characters makes substring throw.
        mPhoneLayout.setRightText(String.format("%s****%s",mLoginInfoBean.getPhone().substring(0, 3), mLoginInfoBean.getPhone().substring(7, 11)));

        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Only the commit button is registered in initView, so clicks with any other id are
        // ignored.
        if (view.getId() == R.id.mCommitBtn) {
            new PayPasswordDialog.Builder(getContext())
                    .setListener(new PayPasswordDialog.OnListener() {
                        // The entered password becomes the third request field, after the bean's
                        // code and points, and all three are sent as strings.
                        @Override
                        public void onCompleted(AbsDialog dialog, String data) {
                            //传入请求数据
                            requestApi(new InsetExchangeUidApi(
                                    String.valueOf(bean.getCode()),
                                    String.valueOf(bean.getPoint()),
                                    data));
                        }

                        // Cancelling the password entry resets the submit button without sending
                        // any request.
                        @Override
                        public void onCancel(AbsDialog dialog) {
                            mCommitBtn.reset();
                        }
                    })
                    .show();
        }
    }

    /**
     * 请求对应的Api
     *
     * @param api    instanceof InsetExchangeUidApi
     */
    final void requestApi(Object api) {
        // Any object other than an InsetExchangeUidApi is ignored, so it sends no request and
        // gives no button feedback.
        if (api instanceof InsetExchangeUidApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData result) {
                            // A response can reach onSucceed yet still report failure through
                            // isRequestSucceed, so the button and dialog follow that flag.
                            if (result.isRequestSucceed()) {
                                mCommitBtn.showSucceed();

                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "兑换成功")
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                // The screen closes only after the user confirms the
                                                // success dialog.
                                                finish();
                                            }
                                        })
                                        .show();
                            }else {
                                // Shows the button's error state with 3000 as its argument and
                                // puts the server's message in a tips dialog.
                                mCommitBtn.showError(3000);

                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, result.getMessage())
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base callback runs first. Then the button shows the same error
                            // state and the exception message appears in a dialog.
                            super.onFail(e);
                            mCommitBtn.showError(3000);

                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }

                    });
        }
    }

    /**
     * Both callbacks read mBannerAdLayout and mAdBannerManager when they fire, so initView and
     * initData must have set them by then.
     */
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
            // Clearing first keeps a repeated onShow from leaving more than one view in the
            // container.
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);

        }
    };

    @Override
    protected void onDestroy() {
        // The container is cleared only when an existing ad is destroyed. The guard also covers
        // destruction before initData created the manager.
        if (mAdBannerManager != null && mAdBannerManager.getBannerAd() != null) {
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns the opposite of the base class choice for this screen's status-bar font.
     */
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }

}
