/*
 * Request that has a registration text-message code sent to the given mobile number; getApi names
 * the endpoint, and mobileNo is the only field.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 注册短信验证码
 */
public final class GetSmsRegisterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/sendRegisterCode";
    }

    /** 手机号 */
    private String mobileNo;

    public GetSmsRegisterApi(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
