/*
 * Screen that changes the logged-in user's six-digit transaction password, confirmed by an SMS
 * code. initView binds the two password fields and the code field, and ties the commit button's
 * enabled state to them through InputTextManager. initData reads the cached login info from MMKV
 * to show a masked phone number, then starts loading a banner ad. Clicks go through onClick to
 * requestApi, which either sends the SMS code and starts the countdown, or submits the passwords
 * and closes the screen on success. The ad manager created in initData is released in onDestroy.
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
import com.selmevia.app.http.api.login.UpdateTransactionPasswordApi;
import com.selmevia.app.http.api.sms.GetSmsUpdateTransactionPasswordApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.SubmitButton;

public class UpdateTransactionPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private SettingLayout mLoginLayout;
    private EditText mPassword1Edt;
    private EditText mPassword2Edt;
    private EditText mSmsCodeEdt;
    private CountdownView mSendCodeView;
    private SubmitButton mCommitBtn;
    private FrameLayout mBannerAdLayout;
    private AdBannerManager mAdBannerManager;

    /**
     * Takes an Activity rather than a plain Context, so the intent can start without a new-task
     * flag.
     */
    public static void actionStart(Activity context) {
        context.startActivity(new Intent(context, UpdateTransactionPasswordActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_transaction_password);
    }

    @Override
    protected void initView() {
        mLoginLayout = findViewById(R.id.mLoginLayout);
        mPassword1Edt = findViewById(R.id.mPassword1Edt);
        mPassword2Edt = findViewById(R.id.mPassword2Edt);
        mSmsCodeEdt = findViewById(R.id.mSmsCodeEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);

        // All three fields send their keyboard actions to onEditorAction, so pressing Done in any
        // of them can submit.
        mPassword1Edt.setOnEditorActionListener(this);
        mPassword2Edt.setOnEditorActionListener(this);
        mSmsCodeEdt.setOnEditorActionListener(this);

        setOnClickListener(R.id.mSendCodeView, R.id.mCommitBtn);

        InputTextManager.with(this)
                .addView(mPassword1Edt)
                .addView(mPassword2Edt)
                .addView(mSmsCodeEdt)
                .setMain(mCommitBtn)
                .build();
    }

    @Override
    protected void initData() {
        MMKV kv = MMKV.defaultMMKV();
        String decodeString = kv.decodeString("login_info");
        // Expects JSON stored under "login_info" whose phone has at least 11 characters:
        // characters 0-2 and 7-10 are kept, so 13812345678 is shown as 138****5678.
        LoginInfoBean loginInfoBean = GsonFactory.getSingletonGson().fromJson(decodeString, LoginInfoBean.class);
        // Show the bound phone number with its middle digits masked
        mLoginLayout.setRightText(loginInfoBean.getPhone().substring(0, 3) + "****" + loginInfoBean.getPhone().substring(7, 11));

        // Assigned before the load starts, because the banner listener reads this field when the
        // ad shows or fails.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mSendCodeView) {
            requestApi(new GetSmsUpdateTransactionPasswordApi());
        } else if (id == R.id.mCommitBtn) {
            hideKeyboard(getCurrentFocus());

            String password1 = mPassword1Edt.getText().toString();
            String password2 = mPassword2Edt.getText().toString();
            // Equality is checked before length, so "12345" against "12346" reports a mismatch,
            // while "12345" twice reports the length error.
            if (!password1.equals(password2)) {
                toast(R.string.common_password_input_unlike);
                mCommitBtn.showError(3000);
                return;
            }
            // Only the length is checked here, so any six characters pass, digits or not.
            if (password1.length() != 6) {
                toast("请输入6位交易密码");
                mCommitBtn.showError(3000);
                return;
            }

            // The SMS code is sent as typed, with no local check beyond InputTextManager's gating
            // of the button.
            requestApi(new UpdateTransactionPasswordApi(mPassword1Edt.getText().toString(), mPassword2Edt.getText().toString(), mSmsCodeEdt.getText().toString()));
        }
    }

    /**
     * Picks the request and callback by the runtime type of the API object; an object of any other
     * type sends nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetSmsUpdateTransactionPasswordApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            toast(R.string.common_code_send_hint);
                            // The countdown starts only after the server accepts the send request.
                            mSendCodeView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                            // Stopping the countdown lets the user ask for a code again straight
                            // away.
                            mSendCodeView.stop();
                            mCommitBtn.showError(3000);
                        }
                    });
        } else if (api instanceof UpdateTransactionPasswordApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            // A response can arrive in onSucceed and still carry a server-side
                            // failure, so the flag in HttpData decides between success and error.
                            if (data.isRequestSucceed()) {
                                mCommitBtn.showSucceed();
                                toast(R.string.common_update_success);
                                finish();
                            } else {
                                mCommitBtn.showError(3000);
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                            mCommitBtn.showError(3000);
                        }
                    });
        }
    }

    /**
     * Created at construction, so it already exists when initData passes it to loadAdWithCallback.
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        @Override
        public void onShow() {
            // Clearing first keeps a repeated onShow from stacking a second banner view.
            mBannerAdLayout.removeAllViews();
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);
        }

        @Override
        public void error() {
            mBannerAdLayout.removeAllViews();
            // On error the container is emptied and the banner ad is destroyed, while the manager
            // itself is still destroyed in onDestroy.
            mAdBannerManager.getBannerAd().destroy();
        }
    };

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses for the status bar font.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits only on Done while the button is enabled, so Done with an empty field falls
        // through and returns false for default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initData assigned the manager.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
