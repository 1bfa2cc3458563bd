package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * des: 用户信息（/api/el/user/userInfo，缓存在 MMKV 的 user_info 中）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserInfoBean implements Serializable {

    /** 用户 id */
    private String userId;
    private String uuid;
    /** 靓号 / 邀请码 */
    private String code;
    /** 0：显示原始编号和复制按钮，其他：显示 "UID：" 前缀 */
    private int codeFlag;
    /** 1：已实名认证 */
    private int isAuth;
    private String nickName;
    private String avatar;
    private String phone;
    /** 1：男，0：女 */
    private int sex;
    /** 省_市_区 */
    private String area;
    /** 推荐人 */
    private String referrer;
    private int provinceId;
}
