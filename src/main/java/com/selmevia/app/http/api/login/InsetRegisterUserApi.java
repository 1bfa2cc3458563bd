/*
 * Registers a new user with phone, SMS code, referrer, profile, passwords and a set of device
 * details; Lombok adds the accessors and the all-field constructor.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * describe:注册用户
 */
@Data
@AllArgsConstructor
public final class InsetRegisterUserApi implements IRequestApi {
    private String phone;
    private String smsCode;
    private String referrer;
    private String avatar;// 上传头像返回路径
    private String nickname;
    private String password;
    private String secondPassword;
    private String brand;//手机品牌 例 xiaomi
    private String imei;//手机唯一标识
    private String manufacturer;//手机制造商
    private String resolutionRatio;//分辨率 例 1920*1080
    private String simOperator;//运营商
    private String system;// 操作系统
    private String systemVersion;//操作系统版本
    private String model;//型号


    @Override
    public String getApi() {
        return "/api/el/user/register";
    }
}
