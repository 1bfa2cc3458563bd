/*
 * Request that has a text-message code sent to the new mobile number during a number change; the
 * number is its only parameter and is not checked here.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 * 修改手机号：获取新手机号验证码
 */
public final class GetSmsUpdateNewPhoneApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/updateNewMobileCode";
    }
    /** 手机号 */
    private String mobileNo;

    public GetSmsUpdateNewPhoneApi(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
