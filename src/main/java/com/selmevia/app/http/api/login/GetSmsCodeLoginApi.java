/*
 * Logs in with phone and SMS code, and sends imei, the device identifier, alongside them.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:短信登录
 */
public final class GetSmsCodeLoginApi implements IRequestApi  {


    /**
     * The arguments are stored as given; nothing here checks the code's format or length.
     */
    public GetSmsCodeLoginApi(String imei, String phone, String smsCode) {
        this.imei = imei;
        this.phone = phone;
        this.smsCode = smsCode;
    }


    @Override
    public String getApi() {
        return "/api/el/user/smsLogin";
    }

    private String imei;//	手机唯一标识
    private String phone;
    private String smsCode;// 验证码
}
