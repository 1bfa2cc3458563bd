/*
 * Ad slot IDs as enum constants, each pairing a readable label with an ID string. Callers read the
 * ID through value(), while the label stays in the package-private key field.
 */
package com.selmevia.app.config;

/**
 * 类说明：广告位ID定义
 */
public enum AdConstant {

    APP_ID("APPID","YOUR_APP_ID"),
    SPLASH_ID("开屏","YOUR_SPLASH_ID"),
    BANNER_ID("BANNER","YOUR_BANNER_ID"),
    INTERSTITIAL_FULL_ID("插全屏半屏","YOUR_INTERSTITIAL_FULL_ID"),
    REWARD_ID("激励视频","YOUR_REWARD_ID"),

    KS_APP_ID("快手应用ID","YOUR_KS_APP_ID"),
    KS_CONTENT_VIDEO("视频模块-内容广告位","0");



    String key;
    String value;

    AdConstant() {}

    public String value() {
        return value;
    }

    AdConstant(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
