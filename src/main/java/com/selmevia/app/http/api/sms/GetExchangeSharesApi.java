/*
 * Request that has a text-message code sent to the given mobile number for the exchange step;
 * getApi gives the path, and mobileNo is the only parameter.
 */
package com.selmevia.app.http.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 兑换可用显示短信验证码
 */
public final class GetExchangeSharesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sms/sendConvertKB";
    }

    /** 手机号 */
    private String mobileNo;

    public GetExchangeSharesApi(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
