/*
 * Fetches today's rate record from the manor endpoint with no parameters. If the network request
 * fails, the library falls back to the cached response.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * desc   : 今日比率
 */
public final class GetTodayTaskRateApi implements IRequestApi, IRequestCache {

    @Override
    public String getApi() {
        return "/api/el/manor/riceDay";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }


    /**
     * Holds one day's row: dayTime arrives as text, number as an int, and rate as a double, so
     * rate can carry binary rounding error.
     */
    @Data
    public static final class Bean implements Serializable {

        private long id;
        private String dayTime;
        private int number;
        private double rate;

    }
}
