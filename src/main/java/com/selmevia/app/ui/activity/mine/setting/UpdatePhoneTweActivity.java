/*
 * Second step of changing the phone number: the user enters a new number, gets an SMS code sent to
 * it and submits both to the server. onClick first checks lengths locally, requiring 11 digits for
 * the number and 6 for the code, and passes a request object to requestApi. requestApi posts it
 * and handles the reply. When the change is accepted, the login info stored under "login_info" is
 * rewritten with the new number, the account-safety screen opens and this activity finishes. A
 * banner ad is loaded and released as in the first step.
 */
package com.selmevia.app.ui.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.login.UpdatePhoneApi;
import com.selmevia.app.http.api.sms.GetSmsUpdateNewPhoneApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.SubmitButton;

/**
 * 更换手机号第二步
 */
public class UpdatePhoneTweActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * The new number; it is read again for the code request, the change request and the stored
     * login update.
     */
    private EditText mResetPhoneEdt;
    private EditText mSmsCodeEdt;
    private CountdownView mSendCodeView;
    private SubmitButton mCommitBtn;

    private FrameLayout mBannerAdLayout;

    private AdBannerManager mAdBannerManager;

    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity, UpdatePhoneTweActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_phone_twe);
    }

    @Override
    protected void initView() {
        mResetPhoneEdt = findViewById(R.id.mResetPhoneEdt);
        mSmsCodeEdt = findViewById(R.id.mSmsCodeEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);

        setOnClickListener(R.id.mSendCodeView, R.id.mCommitBtn);

        mSmsCodeEdt.setOnEditorActionListener(this);

        // Both the new number and the code field are registered against the commit button.
        InputTextManager.with(this)
                .addView(mResetPhoneEdt)
                .addView(mSmsCodeEdt)
                .setMain(mCommitBtn)
                .build();
    }

    @Override
    protected void initData() {
        // Created only here, so onDestroy may find it null.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSendCodeView:


                // An entry such as "1381234567" (10 digits) shakes the field and shows a hint
                // without contacting the server.
                if (mResetPhoneEdt.getText().toString().length() != 11) {
                    mResetPhoneEdt.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));

                    toast(R.string.common_phone_input_error);
                    return;
                }

                // The code is sent to the new number, not the stored one.
                requestApi(new GetSmsUpdateNewPhoneApi(mResetPhoneEdt.getText().toString()));
                break;
            case R.id.mCommitBtn:
                // Only the code's length is checked here; the number's length is checked only when
                // sending a code.
                if (mSmsCodeEdt.getText().toString().length() != 6) {
                    mCommitBtn.showError(3000);

                    toast(R.string.common_code_error_hint);
                    return;
                }

                requestApi(new UpdatePhoneApi(mResetPhoneEdt.getText().toString(), mSmsCodeEdt.getText().toString()));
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
        if (api instanceof GetSmsUpdateNewPhoneApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData<String>>(this) {
                @Override
                public void onSucceed(HttpData<String> data) {
                    // 验证码已发送，开始倒计时
                    toast(R.string.common_code_send_hint);
                    // The countdown starts only once the server confirms the code was sent.
                    mSendCodeView.start();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    toast(e.getMessage());

                    // Stops any running countdown and flags the commit button after a failed send.
                    mSendCodeView.stop();
                    mCommitBtn.showError(3000);
                }
            });
        }else if (api instanceof UpdatePhoneApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData data) {
                    // A reply can arrive normally and still reject the change; isRequestSucceed
                    // picks between saving and showing the server's message.
                    if (data.isRequestSucceed()) {

                        mCommitBtn.reset();
                        // The stored login carries the new number from now on.
                        LoginInfoBean loginInfo = MMkvConfig.getLoginInfo();
                        // The number is taken from the field when the response arrives, not when
                        // the request was sent.
                        loginInfo.setPhone(mResetPhoneEdt.getText().toString());
                        // Uses the same key and Gson instance that the first step reads, so it
                        // sees the new number next time.
                        MMKV.defaultMMKV().encode("login_info", GsonFactory.getSingletonGson().toJson(loginInfo));

                        AccountSafeActivity.actionStart(getActivity());
                        // Finishing here closes only this step; the first step's activity is not
                        // finished by this code.
                        finish();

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
        // otherwise the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    /**
     * Error clears the container and destroys the banner ad; show swaps in the banner view, so at
     * most one banner is attached.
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
        // Guards against destruction before initData created the manager.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
