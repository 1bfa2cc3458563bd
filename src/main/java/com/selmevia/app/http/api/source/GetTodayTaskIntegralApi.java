/*
 * Fetches today's integral from the manor endpoint and sends no parameters. If the network call
 * fails, the library returns the cached response, whose cache time is 1000.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * desc   : 今日积分
 */
public final class GetTodayTaskIntegralApi implements IRequestApi, IRequestCache {

    @Override
    public String getApi() {
        return "/api/el/manor/dayRice";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }


}
