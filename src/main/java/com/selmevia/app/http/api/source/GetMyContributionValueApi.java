/*
 * Declares a parameterless request for contributeNum that tries the network first and falls back
 * to a cached reply when the call fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * 获取我的贡献值
 */
public final class GetMyContributionValueApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/contributeNum";
    }

    @Override
    public long getCacheTime() {
        // A cache lifetime of 1000, matching the sibling request classes.
        return 1000L;
    }

    /**
     *  无请求参数
     */
}
