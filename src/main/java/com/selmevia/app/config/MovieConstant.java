/*
 * Video categories, each pairing a numeric code with a display title read through code() and
 * title(); codes are not contiguous, since LIVE uses 38.
 */
package com.selmevia.app.config;

/**
 * 类说明：电影常量
 */
public enum MovieConstant {
    RECOMMEND(0,"推荐"),
    MOVIE(1,"电影"),
    TV(2,"电视剧"),
    VARIETY(3,"综艺"),
    ANIMATION(4,"动漫"),
    LIVE(38,"电视直播"),


    ;



    int code;
    String title;

    MovieConstant() {}

    public int code() {
        return code;
    }

    public String title() {
        return title;
    }

    MovieConstant(int code, String title) {
        this.code = code;
        this.title = title;
    }
}
