/*
 * Requests a text-message code for changing the login password; with no fields, it sends no
 * parameters of its own.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改登录密码短信验证码
 */
public final class GetSmsUpdateLoginPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/updatePasswordCode";
    }
}
