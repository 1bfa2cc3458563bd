/*
 * Integer codes for handled events: exchange success and the team page back button.
 */
package com.selmevia.app.config;

public class HandleConstant {
    /**
     * 处理兑换成功
     */
    public static final int EXCHANGE_SUCCESS = 10001;

    /**
     * 处理TEAM页面返回按钮
     */
    public static final int TEAM_USER_BACK_CODE = 10002;
}
