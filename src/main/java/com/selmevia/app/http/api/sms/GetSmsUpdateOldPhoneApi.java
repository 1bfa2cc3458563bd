/*
 * Request that has a text-message code sent to the current mobile number when changing numbers; it
 * has the same shape as the new-number request and differs only in the path.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改手机号：获取旧手机号验证码
 */
public final class GetSmsUpdateOldPhoneApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/updateMobileCode";
    }
    /** 手机号 */
    private String mobileNo;

    public GetSmsUpdateOldPhoneApi(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
