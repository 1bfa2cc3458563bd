/*
 * Declares a parameterless request for granule that uses the network first and reads a cached
 * reply only after the network call fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * 获取我的积分
 */
public final class GetMyIntegralApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/granule";
    }

    @Override
    public long getCacheTime() {
        // A cache lifetime of 1000, as in the sibling requests.
        return 1000L;
    }

    /**
     *  无请求参数
     */
}
