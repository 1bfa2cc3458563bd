/*
 * Moves the account to a new phone number, checked by the code sent with it.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:修改新手机号
 */
public final class UpdatePhoneApi implements IRequestApi  {

    public UpdatePhoneApi(String mobileNo, String code) {
        this.mobileNo = mobileNo;
        this.code = code;
    }

    @Override
    public String getApi() {
        return "/api/el/user/updateNewMobile";
    }

    private String mobileNo;
    private String code;// 验证码
}
