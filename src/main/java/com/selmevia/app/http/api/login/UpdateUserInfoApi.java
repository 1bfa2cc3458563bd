/*
 * Completes the user profile with avatar, nickname, sex, area and county, sent as the request
 * parameters.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:完善资料
 */
public final class UpdateUserInfoApi implements IRequestApi {
    /**
     * sex and countyId are plain ints with no range check, and area is sent as free text next to
     * countyId.
     */
    public UpdateUserInfoApi(String avatar, String nickName, int sex, String area, int countyId) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.sex = sex;
        this.area = area;
        this.countyId = countyId;
    }

    @Override
    public String getApi() {
        return "/api/el/user/updateUserInfo";
    }

    private String avatar;
    private String nickName;// 昵称
    private int sex;
    private String area;
    private int countyId;
}
