/*
 * Requests a text-message code for changing the transaction password, with no fields and so no
 * parameters of its own.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改交易密码短信验证码
 */
public final class GetSmsUpdateTransactionPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/updatePayPasswordCode";
    }
}
