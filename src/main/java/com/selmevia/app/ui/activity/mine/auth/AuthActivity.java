/*
 * Collects real-name details and submits them: onClick checks the ID number length and builds an
 * InsetAuthApi from the trimmed fields, and requestApi posts it through EasyHttp with a callback
 * wrapping this activity, so the base class's loading dialog runs around the request. A
 * server-reported success stores the auth flag in MMKV, opens the status screen and closes this
 * one. A failed response or request puts the button in its error state and toasts the reason.
 */
package com.selmevia.app.ui.activity.mine.auth;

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
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.InsetAuthApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.widget.view.SubmitButton;

/**
 * 实名认证界面
 */
public class AuthActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * Uses a plain intent with no extras, so this screen needs no arguments from its caller.
     */
    public static void actionStart(Activity open) {
        open.startActivity(new Intent(open, AuthActivity.class));
    }

    // 姓名
    private EditText mNameEdt;
    // 身份证号
    private EditText mIdCardEdt;
    // 支付宝账号与昵称
    private EditText mAlipayKeyEdt;
    private EditText mAlipayNameEdt;
    // 微信号与昵称
    private EditText mWechatIdEdt;
    private EditText mWechatNameEdt;
    private SubmitButton mCommitBtn;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.screen_activity_auth);
    }

    @Override
    protected void initView() {
        mNameEdt = findViewById(R.id.mNameEdt);
        mIdCardEdt = findViewById(R.id.mIdCardEdt);
        mAlipayKeyEdt = findViewById(R.id.mAlipayKeyEdt);
        mAlipayNameEdt = findViewById(R.id.mAlipayNameEdt);
        mWechatIdEdt = findViewById(R.id.mWechatIdEdt);
        mWechatNameEdt = findViewById(R.id.mWechatNameEdt);
        mCommitBtn = findViewById(R.id.mCommitBtn);

        // Only the last field gets the editor listener, which makes Done there the keyboard
        // shortcut for submitting.
        mWechatNameEdt.setOnEditorActionListener(this);
        setOnClickListener(R.id.mCommitBtn);

        // Name and ID number are required; the Alipay and WeChat rows go out as typed.
        InputTextManager.with(this)
                .addView(mNameEdt)
                .addView(mIdCardEdt)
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
            case R.id.mCommitBtn:
                // The value is trimmed first, so spaces don't count toward the length; for example
                // a 15-character number fails, shakes the field, flags the button and shows the
                // error toast without any request.
                String idCard = mIdCardEdt.getText().toString().trim();
                // The detail screen shows the first 3 and last 4 characters of an 18-character
                // ID number, so anything else is stopped here.
                if (idCard.length() != 18) {
                    mIdCardEdt.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    mCommitBtn.showError(3000);
                    toast(R.string.screen_auth_idcard_error);
                    return;
                }
                requestApi(new InsetAuthApi(mNameEdt.getText().toString().trim(), idCard,
                        mAlipayKeyEdt.getText().toString().trim(), mAlipayNameEdt.getText().toString().trim(),
                        mWechatIdEdt.getText().toString().trim(), mWechatNameEdt.getText().toString().trim()));
                break;
        }
    }

    /**
     * Only an InsetAuthApi is sent; any other value is ignored and no request is made.
     */
    private void requestApi(Object api) {
        if (api instanceof InsetAuthApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Object>>(this) {
                        @Override
                        public void onSucceed(HttpData<Object> data) {
                            // A response that reaches onSucceed can still report a server-side
                            // failure, so this flag decides between the success path and toasting
                            // the server's message.
                            if (data.isRequestSucceed()) {
                                mCommitBtn.showSucceed();
                                // Stored at once so the real-name gates open without waiting
                                // for the Mine tab to refresh it.
                                MMKV.defaultMMKV().encode("is_auth", true);
                                AuthStatusActivity.actionStart(getActivity());
                                // Finishing after starting the status screen takes the form off
                                // the back stack, so pressing Back there doesn't return to a form
                                // that was already submitted.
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
                            // getMessage can return null; toast(CharSequence) skips null, so in
                            // that case only the button's error state shows.
                            toast(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Done on the last field acts as a commit tap while the button is enabled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only while the button is enabled, so the keyboard can't go around whatever
        // keeps it disabled; returning true consumes the action, and false leaves other actions to
        // the system.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The button is reset after super.onDestroy, once the base class has dismissed the loading
        // dialog and dropped its posted callbacks.
        mCommitBtn.reset();
    }
}
