/*
 * Shows the account's verification details in four rows: name, masked ID number, WeChat nickname
 * and Alipay nickname. initView binds the four SettingLayout rows. initData logs the cellular
 * operator type and posts a GetAuthInfoApi request, whose success callback writes the returned
 * fields into the rows' right-hand text. Because that callback writes to the fields bound in
 * initView, the views must be bound before the request is sent. Other screens open it through
 * actionStart.
 */
package com.selmevia.app.ui.activity.mine.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.GetAuthInfoApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.utils.SystemUtils;
import com.selmevia.base.widget.layout.SettingLayout;

/**
 * 认证明细界面
 */

public class AuthDetailActivity extends BaseActivity {

    /**
     * Tag passed to Logger, so this screen's log lines can be filtered by class name.
     */
    private final String TAG = AuthDetailActivity.class.getSimpleName();

    // 姓名
    private SettingLayout mNameLayout;
    // 证件号
    private SettingLayout mNumberLayout;
    // 微信号
    private SettingLayout mWechatLayout;
    // 支付宝号
    private SettingLayout mAlipayLayout;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_detail);
    }

    @Override
    protected void initView() {
        mNameLayout = findViewById(R.id.mNameLayout);
        mNumberLayout = findViewById(R.id.mNumberLayout);
        mWechatLayout = findViewById(R.id.mWechatLayout);
        mAlipayLayout = findViewById(R.id.mAlipayLayout);
    }

    @Override
    protected void initData() {
        // Diagnostic log only; the result is not used by the request below.
        Logger.t(TAG).i("设备流量检测：%s", SystemUtils.getCellularOperatorType(getContext()));

        requestApi(new GetAuthInfoApi());
    }

    @Override
    @SingleClick
    public void onClick(View view) {

    }

    public static void actionStart(Activity open) {
        open.startActivity(new Intent(open, AuthDetailActivity.class));
    }

    private void requestApi(Object request) {
        // Dispatch by request type; any other object is silently ignored.
        if (request instanceof GetAuthInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) request)
                    .request(new HttpCallback<HttpData<GetAuthInfoApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetAuthInfoApi.Bean> result) {
                            // Rows are filled only when the server reports success; otherwise they
                            // keep the layout's default text.
                            if (result.isRequestSucceed()) {
                                // The ID number keeps its first 3 and last 4 characters around a
                                // fixed 11 asterisks, whatever its length, e.g. "ABCDEFGHIJ"
                                // becomes "ABC***********GHIJ".
                                GetAuthInfoApi.Bean data = result.getData();

                                mNameLayout.setRightText(data.getCertName());
                                // 证件号只显示前 3 位和后 4 位
                                mNumberLayout.setRightText(data.getCertNo().substring(0, 3) + "***********" + data.getCertNo().substring(data.getCertNo().length() - 4));
                                mWechatLayout.setRightText(data.getWxNickName());
                                mAlipayLayout.setRightText(data.getAliNickName());
                            }
                        }
                    });
        }
    }
}
