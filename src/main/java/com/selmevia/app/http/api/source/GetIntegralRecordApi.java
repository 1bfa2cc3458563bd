/*
 * Builds a paged, cached request for the integralList endpoint; the page and limit passed to the
 * constructor are its only data.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import lombok.AllArgsConstructor;

/**
 * 积分记录
 */
@AllArgsConstructor
public final class GetIntegralRecordApi implements IRequestApi, IRequestCache {
    /**
     * Lombok's constructor takes these fields in declaration order, page then limit, so reordering
     * them silently swaps callers' arguments.
     */
    private int page;
    private int limit;
    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/integralList";
    }

    @Override
    public long getCacheTime() {
        return 1000L;
    }
}
