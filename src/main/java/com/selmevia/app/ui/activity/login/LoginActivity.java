/*
 * Phone login with two modes that share one phone field: password, or SMS code. switchMode shows
 * one input row and flips the switch label. A commit is checked locally first, then the matching
 * login api is posted. A successful login is stored in the default MMKV and followed by a
 * user-info request. Only after that is stored does the main page open and this screen close. The
 * send-code view asks for a code and starts its countdown only when the server accepts.
 */
package com.selmevia.app.ui.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.login.GetPasswordLoginApi;
import com.selmevia.app.http.api.login.GetSmsCodeLoginApi;
import com.selmevia.app.http.api.login.GetUserInfoApi;
import com.selmevia.app.http.api.sms.GetSmsLoginApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.utils.SystemUtils;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.SubmitButton;

/**
 *  登录（账号密码 / 短信验证码）
 */
public final class LoginActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private EditText mPhoneEdt;
    private View mPasswordLayout;
    private EditText mPasswordEdt;
    private View mCodeLayout;
    private EditText mCodeEdt;
    /**
     * Countdown button for sending the code. It is started only on a successful send and stopped
     * on a failure, on login and on destroy.
     */
    private CountdownView mSendCodeView;
    private SubmitButton mCommitBtn;
    private TextView mSwitchTxt;

    /**
     * true 为短信验证码登录，false 为账号密码登录
     */
    private boolean mSmsMode;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.screen_activity_login);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base screen decides for the status bar font.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mPhoneEdt = findViewById(R.id.mPhoneEdt);
        mPasswordLayout = findViewById(R.id.mPasswordLayout);
        mPasswordEdt = findViewById(R.id.mPasswordEdt);
        mCodeLayout = findViewById(R.id.mCodeLayout);
        mCodeEdt = findViewById(R.id.mCodeEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mSwitchTxt = findViewById(R.id.mSwitchTxt);

        mPasswordEdt.setOnEditorActionListener(this);
        mCodeEdt.setOnEditorActionListener(this);
        // mRegisterTxt is handled by onClick only; it has no field here.
        setOnClickListener(R.id.mCommitBtn, R.id.mSendCodeView, R.id.mSwitchTxt, R.id.mRegisterTxt);
    }

    @Override
    protected void initData() {
        // The screen opens on password login.
        switchMode(false);
    }

    /**
     * Shows the password row or the code row. The typed phone is kept across switches.
     */
    private void switchMode(boolean smsMode) {
        mSmsMode = smsMode;
        mPasswordLayout.setVisibility(smsMode ? View.GONE : View.VISIBLE);
        mCodeLayout.setVisibility(smsMode ? View.VISIBLE : View.GONE);
        mSwitchTxt.setText(smsMode ? R.string.screen_login_by_password : R.string.screen_login_by_code);
    }

    /**
     * Checks the phone as the register screens do: empty, or not 11 characters, stops here with a
     * toast and sends nothing.
     */
    private boolean checkPhone() {
        String phone = mPhoneEdt.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            toast(R.string.screen_login_phone_empty);
            return false;
        }
        if (phone.length() != 11) {
            mPhoneEdt.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast(R.string.common_phone_input_error);
            return false;
        }
        return true;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Any other id clicked falls through and does nothing.
        switch (view.getId()) {
            case R.id.mSwitchTxt:
                switchMode(!mSmsMode);
                break;
            case R.id.mRegisterTxt:
                RegisterStepOneActivity.actionStart(this);
                break;
            case R.id.mSendCodeView:
                // An invalid phone sends no code, and the countdown never starts.
                if (!checkPhone()) {
                    return;
                }
                //获取登录验证码
                requestApi(new GetSmsLoginApi(mPhoneEdt.getText().toString()));
                break;
            case R.id.mCommitBtn:
                if (!checkPhone()) {
                    // An invalid phone also marks the button as failed. checkPhone has already
                    // shown the toast.
                    mCommitBtn.showError(3000);
                    return;
                }
                String phone = mPhoneEdt.getText().toString();
                // The device id goes out as imei, as the register step sends it.
                String imei = SystemUtils.ID(this);
                // Only the visible mode's field is read and checked; the hidden field is ignored.
                if (mSmsMode) {
                    String code = mCodeEdt.getText().toString();
                    if (StringUtils.isEmpty(code)) {
                        mCommitBtn.showError(3000);
                        toast(R.string.screen_login_code_empty);
                        return;
                    }
                    requestApi(new GetSmsCodeLoginApi(imei, phone, code));
                } else {
                    String password = mPasswordEdt.getText().toString();
                    if (StringUtils.isEmpty(password)) {
                        mCommitBtn.showError(3000);
                        toast(R.string.screen_login_password_empty);
                        return;
                    }
                    requestApi(new GetPasswordLoginApi(imei, phone, password));
                }
                break;
        }
    }

    /**
     * Both logins answer a LoginInfoBean and go on the same way: store the login, then fetch the
     * user info, then open the main page.
     */
    private void requestApi(Object api) {
        // The api type decides the reply type and what follows. An object of any other type is not
        // posted.
        if (api instanceof GetSmsLoginApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // A non-zero code still arrives in onSucceed, so the server's message
                            // is shown and the countdown is stopped here.
                            if (data.isRequestSucceed()) {
                                toast(R.string.common_code_send_hint);
                                mSendCodeView.start();
                            } else {
                                toast(data.getMessage());
                                mSendCodeView.stop();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                            mSendCodeView.stop();
                        }
                    });
        } else if (api instanceof GetPasswordLoginApi || api instanceof GetSmsCodeLoginApi) {
            // The phone typed now fills login_info when the reply carries none, because the splash
            // screen counts an empty phone as logged out.
            final String phone = mPhoneEdt.getText().toString();
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<LoginInfoBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<LoginInfoBean> data) {
                            // A success without a data body is handled as a failure: the button
                            // shows an error and the message is shown.
                            if (data.isRequestSucceed() && data.getData() != null) {
                                // The login succeeded, so the code countdown is no longer needed.
                                mSendCodeView.stop();
                                LoginInfoBean bean = data.getData();
                                if (StringUtils.isEmpty(bean.getPhone())) {
                                    bean.setPhone(phone);
                                }
                                // token and refresh_token are stored as separate keys next to the
                                // whole bean in login_info.
                                MMKV kv = MMKV.defaultMMKV();
                                kv.encode("token", bean.getToken());
                                kv.encode("refresh_token", bean.getRefreshToken());
                                kv.encode("login_info", GsonFactory.getSingletonGson().toJson(bean));
                                // The user info must be stored before the main page opens: its
                                // screens read it without a null check.
                                requestApi(new GetUserInfoApi());
                            } else {
                                mCommitBtn.showError(3000);
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mCommitBtn.showError(3000);
                            toast(e.getMessage());
                        }
                    });
        } else if (api instanceof GetUserInfoApi) {
            // 获取用户信息，存储方式与启动页相同
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<UserInfoBean> data) {
                            // The main page opens only here. A failure leaves the user on this
                            // screen with the login already stored.
                            if (data.isRequestSucceed() && data.getData() != null) {
                                MMKV.defaultMMKV().encode("user_info", GsonFactory.getSingletonGson().toJson(data.getData()));
                                // Stored as a boolean that is true only when isAuth is exactly 1.
                                MMKV.defaultMMKV().encode("is_auth", data.getData().getIsAuth() == 1);
                                mCommitBtn.showSucceed();
                                // finish takes the login screen off the back stack, so back from
                                // the main page does not return here.
                                startActivity(MainActivity.class);
                                finish();
                            } else {
                                mCommitBtn.showError(3000);
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mCommitBtn.showError(3000);
                            toast(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Done on the password or code field acts as a login tap while the button is enabled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Done key. Any other action, or a disabled button, is left to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCommitBtn.reset();
        // Stops a countdown that may still be running.
        if (mSendCodeView != null) {
            mSendCodeView.stop();
        }
    }
}
