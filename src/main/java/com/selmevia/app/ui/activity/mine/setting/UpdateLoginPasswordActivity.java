/*
 * Lets a signed-in user change their login password, confirmed by an SMS code. initData reads the
 * saved login JSON from MMKV to show a masked phone number, and it starts loading a banner ad.
 * Taps on the send-code view and the commit button go through onClick into requestApi, which picks
 * the request by the type of the API object it is given. The countdown starts only after the code
 * request succeeds. The screen closes only when the update reply reports success.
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

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.login.UpdateLoginPasswordApi;
import com.selmevia.app.http.api.sms.GetSmsUpdateLoginPasswordApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.SubmitButton;

public class UpdateLoginPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Holds the banner view added in onShow; it is emptied on an ad error and before each show.
     */
    private FrameLayout mBannerAdLayout;
    private SettingLayout mLoginLayout;

    private EditText mPassword1Edt;
    private EditText mPassword2Edt;
    private EditText mSmsCodeEdt;
    private CountdownView mSendCodeView;

    private SubmitButton mCommitBtn;
    /**
     * Created in initData and released in onDestroy; the ad listener reads its banner ad through
     * it.
     */
    private AdBannerManager mAdBannerManager;


    /**
     * A plain launch that passes no extras and expects no result.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateLoginPasswordActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_login_password);
    }

    @Override
    protected void initView() {
        mPassword1Edt = findViewById(R.id.mPassword1Edt);
        mPassword2Edt = findViewById(R.id.mPassword2Edt);
        mSmsCodeEdt = findViewById(R.id.mSmsCodeEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mLoginLayout = findViewById(R.id.mLoginLayout);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);

        // All three fields share onEditorAction, so the keyboard's done action can submit from any
        // of them.
        mPassword1Edt.setOnEditorActionListener(this);
        mPassword2Edt.setOnEditorActionListener(this);
        mSmsCodeEdt.setOnEditorActionListener(this);

        setOnClickListener(R.id.mSendCodeView, R.id.mCommitBtn);
        // Links the commit button's state to the three fields; onEditorAction checks that enabled
        // state before submitting.
        InputTextManager.with(this)
                .addView(mPassword1Edt)
                .addView(mPassword2Edt)
                .addView(mSmsCodeEdt)
                .setMain(mCommitBtn)
                .build();
    }

    @Override
    protected void initData() {
        LoginInfoBean loginInfo;
        String jsonString = MMKV.defaultMMKV().decodeString("login_info");
        Gson gson = GsonFactory.getSingletonGson();
        // The masking below keeps characters 0-2 and 7-10 of the phone, so "13812345678" shows as
        // "138****5678"; a phone shorter than 11 characters makes substring throw.
        loginInfo = gson.fromJson(jsonString, LoginInfoBean.class);

        // 隐藏手机号中间四位
        mLoginLayout.setRightText(
                loginInfo.getPhone().substring(0, 3) + "****" + loginInfo.getPhone().substring(7, 11));

        // Ad results arrive through onBannerAdListener, which fills or clears mBannerAdLayout.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSendCodeView:
                // 发送验证码
                requestApi(new GetSmsUpdateLoginPasswordApi());
                break;
            case R.id.mCommitBtn:
                // 隐藏软盘
                hideKeyboard(getCurrentFocus());
                // Checks run in order, equal entries first and then length; each failure shows a
                // toast and flashes an error on the button for 3000 ms without sending anything.
                String password1 = mPassword1Edt.getText().toString();
                String password2 = mPassword2Edt.getText().toString();
                // 校验两次密码是否一致
                if (!password1.equals(password2)) {
                    // 提示设置失败
                    toast(R.string.common_password_input_unlike);
                    mCommitBtn.showError(3000);
                    return;
                }

                // Accepts 6 to 20 characters; only password1 needs checking because password2
                // already equals it here.
                if(password1.length() < 6 || password1.length() > 20){
                    // 提示设置失败
                    toast("请输入6~18登录密码");
                    mCommitBtn.showError(3000);
                    return;
                }

                // 提交修改
                requestApi(new UpdateLoginPasswordApi(mPassword1Edt.getText().toString(),mPassword2Edt.getText().toString(),mSmsCodeEdt.getText().toString()));
                break;
        }
    }

    /**
     * Picks the request by the runtime type of the API object, and an object of any other type
     * sends nothing; both requests are posted with EasyHttp, with callbacks bound to this
     * activity.
     */
    private void requestApi(Object object) {
        if (object instanceof GetSmsUpdateLoginPasswordApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData<String>>(this) {

                        @Override
                        public void onSucceed(HttpData<String> result) {
                            // 显示成功提示
                            toast(R.string.common_code_send_hint);
                            // The countdown starts only after the send request succeeds, so a
                            // failed send leaves the view ready for another tap.
                            mSendCodeView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                            // Stops any running countdown and flashes the commit button's error
                            // state, along with showing the exception message.
                            mSendCodeView.stop();
                            mCommitBtn.showError(3000);
                        }
                    });
        } else if (object instanceof UpdateLoginPasswordApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData>(this) {

                        @Override
                        public void onSucceed(HttpData result) {
                            // A reply can reach onSucceed yet still report failure, so its own
                            // flag decides between closing the screen and showing the server's
                            // message.
                            if (result.isRequestSucceed()) {
                                mCommitBtn.showSucceed();
                                toast(R.string.common_update_success);
                                finish();
                            } else {
                                mCommitBtn.showError(3000);
                                toast(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Unlike the SMS failure path, this path shows no toast of its own,
                            // only the button error state.
                            mCommitBtn.showError(3000);
                        }
                    });
        }

    }

    /**
     * Inverts the base class's choice of status bar font colour for this screen.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action with an enabled commit button submits; every other case returns
        // false, so the system handles it.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (mCommitBtn.isEnabled()) {
                onClick(mCommitBtn);
                return true;
            }
        }
        return false;
    }

    /**
     * 关于广告的控制
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {

        @Override
        public void error() {
            // On a load error the container is cleared and the banner ad is released.
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            // Clearing first keeps at most one banner view in the container if onShow fires again.
            mBannerAdLayout.removeAllViews();
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);
        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initData created the manager.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
