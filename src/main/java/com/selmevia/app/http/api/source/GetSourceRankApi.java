/*
 * Builds a paged, cached request for lukeList; the constructor's page and limit are the only data
 * it carries.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import lombok.AllArgsConstructor;

/**
 * 获取资源排名列表
 */
@AllArgsConstructor
public final class GetSourceRankApi implements IRequestApi, IRequestCache {

    /**
     * Lombok's constructor follows this order, page then limit, so swapping these declarations
     * swaps callers' arguments.
     */
    private int page;
    private int limit;

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/user/lukeList";
    }

    @Override
    public long getCacheTime() {
        return 1000L;
    }
}
