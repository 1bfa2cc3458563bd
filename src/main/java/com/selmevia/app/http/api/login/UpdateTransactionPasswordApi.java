/*
 * Changes the transaction password, checked by an SMS code; it sends the same three fields as the
 * login password change, but to another path.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:修改交易密码
 */
public final class UpdateTransactionPasswordApi implements IRequestApi  {

    /**
     * Both entries are stored unchanged; nothing here checks that they are equal.
     */
    public UpdateTransactionPasswordApi(String password, String secondPassword, String smsCode) {
        this.password = password;
        this.secondPassword = secondPassword;
        this.smsCode = smsCode;
    }

    @Override
    public String getApi() {
        return "/api/el/user/updatePayPassword";
    }

    private String password;
    private String secondPassword;
    private String smsCode;// 验证码
}
