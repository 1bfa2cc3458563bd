/*
 * Request that has a text-message code sent to the given mobile number for a company top-up;
 * mobileNo is its only parameter.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 企业充值短信验证码
 */
public final class GetSmsAddPayApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/sendByPayCode";
    }

    /** 手机号 */
    private String mobileNo;

    public GetSmsAddPayApi(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
