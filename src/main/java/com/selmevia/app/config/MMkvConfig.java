/*
 * Key names and read helpers for values kept in the default MMKV store. getUserInfo and
 * getLoginInfo decode stored JSON with the shared Gson and return beans with blank fields when
 * StringUtils.isEmpty reports nothing stored. userDayKey builds per-user, per-day keys from the
 * stored login user ID and today's date. MMKV must be initialized before any helper runs.
 */
package com.selmevia.app.config;

import com.hjq.gson.factory.GsonFactory;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.base.utils.DateUtils;
import com.selmevia.base.utils.StringUtils;

/**
 * 类说明：mmkv配置文件
 */
public class MMkvConfig {

    /**
     * 登陆返回的投Token
     */
    public static final String TOKEN = "token";

    /**
     * 刷新的Token
     */
    public static final String REFRESH_TOKEN = "refresh_token";

    /**
     * 登陆返回的用户信息
     */
    public static final String USER_INFO = "user_info";



    public static final String IS_AUTH = "is_auth";

    /**
     * 按用户和日期区分的key. HAVE_CARD, NOTICE_NEW_READ and the TASK_ names other than
     * TASK_CHARGE_POWER are suffixes for this.
     */
    public static String userDayKey(String key) {
        // With user ID u1 and date string D, HAVE_CARD gives "u1_Dhave_card" and TASK_TODAY gives
        // "u1_D_task_today". No separator goes between date and suffix, and the key changes each
        // day, so values written on earlier days are not read back.
        return getLoginInfo().getUserId() + "_" + DateUtils.getDate() + key;
    }

    public static final String HAVE_CARD = "have_card";


    public static final String READ_AGREEMENT = "read_agreement";

    public static final String AUDIO_IS_PLAY = "audio_is_play";

    /**
     * 获取用户信息，未存储时返回默认值
     */
    public static UserInfoBean getUserInfo() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String userInfo = defaultMMKV.decodeString(USER_INFO);
        if (StringUtils.isEmpty(userInfo)) {
            return new UserInfoBean("","","",1,0,"","","",1,"","",0);
        }
        // A stored string that is not valid JSON for UserInfoBean makes Gson throw rather than
        // fall back to the default bean.
        return GsonFactory.getSingletonGson().fromJson(userInfo, UserInfoBean.class);
    }

    /**
     * 存储登录用户信息
     */
    public static final String LOGIN_INFO = "login_info";

    public static LoginInfoBean getLoginInfo() {
        // MMKV must be initialized before this is called.
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String loginInfo = defaultMMKV.decodeString(LOGIN_INFO);
        if (StringUtils.isEmpty(loginInfo)) {
            return new LoginInfoBean("","","","","",0L);
        }
        // Decoded the same way as getUserInfo; userDayKey depends on this, so a missing login
        // yields keys built from the default bean's user ID.
        return GsonFactory.getSingletonGson().fromJson(loginInfo, LoginInfoBean.class);
    }

    public static final String NOTICE_NEW_READ = "notice_new_read";

    public static final String TASK_IS_GETUP = "task_is_getup";

    public static final String TASK_SLEEP_NUM = "task_sleep_num";

    public static final String TASK_EAT_ONE = "task_eat_one";

    public static final String TASK_EAT_TWO = "task_eat_two";

    public static final String TASK_EAT_THREE = "task_eat_three";

    public static String TASK_TODAY = "_task_today";

    public static String TASK_VIDEO = "_task_video";

    public static String TASK_NEWS = "_task_news";

    public static String TASK_CHARGE_POWER = "task_connect_power";

    public static final String AD_MOVIE_FINISH = "ad_movie_finish";

}
