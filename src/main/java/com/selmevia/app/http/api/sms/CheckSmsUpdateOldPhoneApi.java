/*
 * Request that checks the text-message code sent to the old mobile number; getApi gives the path,
 * and the two fields carry that number and the code.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 短信验证我的旧手机号
 */
public final class CheckSmsUpdateOldPhoneApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/cUmCode";
    }

    /** 手机号 */
    private String mobileNo;
    /** 验证码 */
    private String code;

    /**
     * Both values are stored as given, with no checks.
     */
    public CheckSmsUpdateOldPhoneApi(String mobileNo, String code) {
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
