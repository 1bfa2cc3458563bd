/*
 * Changes the login password, checked by an SMS code.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:修改登录密码
 */
public final class UpdateLoginPasswordApi implements IRequestApi  {

    /**
     * Both password entries are sent as separate fields; nothing here checks that they match, so
     * that is left to the caller or the server.
     */
    public UpdateLoginPasswordApi(String password, String secondPassword, String smsCode) {
        this.password = password;
        this.secondPassword = secondPassword;
        this.smsCode = smsCode;
    }

    @Override
    public String getApi() {
        return "/api/el/user/updatePassword";
    }

    private String password;
    private String secondPassword;
    private String smsCode;// 验证码
}
