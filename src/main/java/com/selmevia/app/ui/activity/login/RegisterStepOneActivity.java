/*
 * Runs the first registration step, where the user gives a phone number, an SMS code and a uuid
 * value, and the server checks them in a chain before step two opens. The send button checks the
 * phone length and asks for a code; the countdown starts only once the server accepts. Commit
 * posts the phone and code check, and only its success triggers the recommender check on the uuid
 * text. Success there opens step two with all three field texts. Every failure stage marks the
 * commit button as failed for 3000 ms and toasts the message.
 */
package com.selmevia.app.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.login.CheckRecommenderApi;
import com.selmevia.app.http.api.sms.CheckSmsRegisterApi;
import com.selmevia.app.http.api.sms.GetSmsRegisterApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.SubmitButton;

/**
 *  注册第一步
 */
public class RegisterStepOneActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterStepOneActivity.class));
    }

    /**
     * The texts of these three edits are read again when each request is built and when step two
     * opens, so whatever is in them at that moment is what gets sent.
     */
    private EditText mPhoneEdt;
    private EditText mCodeEdt;
    private EditText mUuidEdt;
    /**
     * Started only after a code request succeeds; stopped on a failed send, on any answer to the
     * code check, and in onDestroy.
     */
    private CountdownView mSendCodeView;
    private SubmitButton mCommitBtn;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_step_one);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's choice of status bar font colour for this screen.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mPhoneEdt = findViewById(R.id.mPhoneEdt);
        mCodeEdt = findViewById(R.id.mCodeEdt);
        mUuidEdt = findViewById(R.id.mUuidEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);

        // All three edits send their IME actions to onEditorAction, so Done on any of them can
        // submit.
        mPhoneEdt.setOnEditorActionListener(this);
        mCodeEdt.setOnEditorActionListener(this);
        mUuidEdt.setOnEditorActionListener(this);
        setOnClickListener(R.id.mCommitBtn, R.id.mSendCodeView);

        // The three edits are registered with the commit button set as the main view, the same
        // button whose enabled state onEditorAction checks.
        InputTextManager.with(this)
                .addView(mPhoneEdt)
                .addView(mCodeEdt)
                .addView(mUuidEdt)
                .setMain(mCommitBtn)
                .build();
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSendCodeView:
                // Only the length is checked: exactly 11 characters passes, so a 10-character
                // entry shakes the field, shows a toast and sends no request.
                if (mPhoneEdt.getText().toString().length() != 11) {
                    mPhoneEdt.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast(R.string.common_phone_input_error);
                    return;
                }
                //获取验证码
                requestApi(new GetSmsRegisterApi(mPhoneEdt.getText().toString()));
                break;
            // No local check here; the phone and code go to the server exactly as typed.
            case R.id.mCommitBtn:
                //校验验证码
                requestApi(new CheckSmsRegisterApi(mPhoneEdt.getText().toString(), mCodeEdt.getText().toString()));
                break;
        }
    }

    /**
     * Dispatches on the runtime type of the request object; an object of any other type falls
     * through every branch and sends nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetSmsRegisterApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            toast(R.string.common_code_send_hint);
                            // The countdown starts only after the server accepted the send.
                            mSendCodeView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                            // Stopping the countdown lets the user ask for a code again at once
                            // after a failed send.
                            mSendCodeView.stop();
                            mCommitBtn.showError(3000);
                        }
                    });
        } else if (api instanceof CheckSmsRegisterApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Boolean>>(this) {
                        @Override
                        public void onSucceed(HttpData<Boolean> data) {
                            // The countdown stops as soon as the code check answers, whether the
                            // server accepted the code or not.
                            mSendCodeView.stop();
                            // A server-level rejection arrives here with isRequestSucceed false,
                            // while transport errors go to onFail.
                            if (data.isRequestSucceed()) {

                                //校验邀请码
                                requestApi(new CheckRecommenderApi(mUuidEdt.getText().toString()));
                            } else {
                                mCommitBtn.showError(3000);
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mSendCodeView.stop();
                            mCommitBtn.showError(3000);
                            toast(e.getMessage());
                        }
                    });
        } else if (api instanceof CheckRecommenderApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Boolean>>(this) {
                        @Override
                        public void onSucceed(HttpData<Boolean> data) {
                            // Step two opens only after both the code check and the recommender
                            // check succeed in turn.
                            if (data.isRequestSucceed()) {
                                // Resets the button before leaving, so it is not left in a loading
                                // or error state if the user comes back.
                                mCommitBtn.reset();
                                RegisterStepTwoActivity.actionStart(getActivity(),
                                        mPhoneEdt.getText().toString(),
                                        mCodeEdt.getText().toString(),
                                        mUuidEdt.getText().toString());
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
     * Consumes the event only for Done while the commit button is enabled; other actions, or a
     * disabled button, return false and get default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 判断是否是我想要的那个点击事件
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            // 触发注册按钮点击事件
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The commit button is reset without a null check, while the countdown view is guarded
        // before stop.
        mCommitBtn.reset();
        if (mSendCodeView != null) {
            mSendCodeView.stop();
        }
    }
}
