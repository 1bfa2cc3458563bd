/*
 * Request that asks the server to send a text-message code for a coin exchange to the given mobile
 * number, which is held in the single field.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 发送兑换米币短信验证码
 */
public final class GetExchangeCardApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/sendCoin";
    }

    /** 手机号 */
    private String mobileNo;

    public GetExchangeCardApi(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
