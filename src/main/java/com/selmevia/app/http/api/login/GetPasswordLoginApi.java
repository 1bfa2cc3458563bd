/*
 * Logs in with phone and password, and also sends imei, the device identifier.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:账号/密码登录
 */
public final class GetPasswordLoginApi implements IRequestApi  {

    /**
     * The arguments are stored without checks, so an empty phone or password reaches the server
     * unchanged.
     */
    public GetPasswordLoginApi(String imei, String phone, String password) {
        this.imei = imei;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public String getApi() {
        return "/api/el/user/keyLogin";
    }

    private String imei;//	手机唯一标识
    private String phone;
    private String password;
}
