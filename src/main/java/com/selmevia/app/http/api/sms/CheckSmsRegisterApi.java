/*
 * Request for checking a registration text-message code: getApi gives the endpoint path, and the
 * two fields carry the mobile number and code to send.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 验证注册时短信验证码
 */
public final class CheckSmsRegisterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/crCode";
    }

    /** 手机号码 */
    private String mobileNo;
    /** 验证码 */
    private String code;

    /**
     * Neither value is checked here, so null or empty strings pass through as given.
     */
    public CheckSmsRegisterApi(String mobileNo, String code) {
        this.mobileNo = mobileNo;
        this.code = code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
