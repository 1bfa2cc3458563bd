/*
 * First step of changing the account's phone number: it proves the user still controls the current
 * number before moving on. initData parses the stored login JSON into mUserInfo and shows the
 * number masked. onClick then uses that same number to ask the server for an SMS code and later to
 * check the six-digit code. requestApi posts the request and handles the reply, and a confirmed
 * code opens the second step. A banner ad is loaded into its own container alongside and released
 * in onDestroy.
 */
package com.selmevia.app.ui.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.sms.CheckSmsUpdateOldPhoneApi;
import com.selmevia.app.http.api.sms.GetSmsUpdateOldPhoneApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.SubmitButton;

/**
 * 更换手机号第一步
 */
public class UpdatePhoneOneActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Its right-hand text shows the masked current number set in initData.
     */
    private SettingLayout mLoginLayout;
    private EditText mSmsCodeEdt;
    private CountdownView mSendCodeView;
    private SubmitButton mCommitBtn;

    private FrameLayout mBannerAdLayout;

    /**
     * Set only in initData; both requests in onClick read its phone, so they depend on initData
     * having run.
     */
    private LoginInfoBean mUserInfo;
    private AdBannerManager mAdBannerManager;

    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity, UpdatePhoneOneActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_phone_one);
    }

    @Override
    protected void initView() {
        mLoginLayout = findViewById(R.id.mLoginLayout);
        mSmsCodeEdt = findViewById(R.id.mSmsCodeEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);

        // Sending a code and submitting both go through onClick below.
        setOnClickListener(R.id.mSendCodeView, R.id.mCommitBtn);

        // The keyboard's Done action on the code field is handled in onEditorAction.
        mSmsCodeEdt.setOnEditorActionListener(this);

        InputTextManager.with(this)
                .addView(mSmsCodeEdt)
                .setMain(mCommitBtn)
                .build();
    }

    @Override
    protected void initData() {
        String loginInfo = MMKV.defaultMMKV().decodeString("login_info");
        mUserInfo = GsonFactory.getSingletonGson().fromJson(loginInfo, LoginInfoBean.class);
        // Keeps the first three and the last four digits, e.g. 13812345678 is shown as
        // 138****5678.
        mLoginLayout.setRightText(mUserInfo.getPhone().substring(0, 3) + "****" +  mUserInfo.getPhone().substring(7, 11));

        // The ad manager is created here rather than in initView, which is why onDestroy checks it
        // for null.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSendCodeView:
                requestApi(new GetSmsUpdateOldPhoneApi(mUserInfo.getPhone()));

                break;
            case R.id.mCommitBtn:
                // Only the length is checked locally, e.g. "12345" is rejected at once without a
                // request.
                if (mSmsCodeEdt.getText().toString().length() != 6) {
                    mCommitBtn.showError(3000);

                    toast(R.string.common_code_error_hint);
                    return;
                }

                requestApi(new CheckSmsUpdateOldPhoneApi(mUserInfo.getPhone(), mSmsCodeEdt.getText().toString()));
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the request and its callback by the runtime type of api; any other object sends
     * nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetSmsUpdateOldPhoneApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData<String>>(this) {
                @Override
                public void onSucceed(HttpData<String> data) {
                    // 验证码已发送，开始倒计时
                    toast(R.string.common_code_send_hint);
                    // The countdown starts only after the server has accepted the send request.
                    mSendCodeView.start();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    toast(e.getMessage());

                    // Stops the countdown started by an earlier successful send and flags the
                    // commit button.
                    mSendCodeView.stop();
                    mCommitBtn.showError(3000);
                }
            });
        }else if (api instanceof CheckSmsUpdateOldPhoneApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData data) {
                    // A reply that arrives normally can still reject the code, so isRequestSucceed
                    // decides between moving on and showing the server's message.
                    if (data.isRequestSucceed()) {

                        mCommitBtn.reset();

                        // This activity is not finished, so the first step stays beneath the
                        // second.
                        UpdatePhoneTweActivity.actionStart(getActivity());
                    }else {
                        mCommitBtn.showError(3000);

                        toast(data.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);

                    mCommitBtn.showError(3000);
                }
            });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only when the commit button is enabled; returning true consumes the action,
        // false leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    /**
     * On error the container is cleared and the banner ad destroyed; on show any earlier view is
     * removed before the banner view is added, so at most one banner is shown.
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {

        @Override
        public void error() {
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            mBannerAdLayout.removeAllViews();
            View bannerAdView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerAdView);
        }
    };

    @Override
    protected void onDestroy() {
        // Null if the activity is destroyed before initData has run.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
