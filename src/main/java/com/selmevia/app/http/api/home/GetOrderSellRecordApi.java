/*
 * Paged sale-list request that holds page, limit and status from the constructor and falls back to
 * a cached response.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class GetOrderSellRecordApi implements IRequestApi, IRequestCache {
    private int page;
    private int limit;
    private int status;

    public GetOrderSellRecordApi(int page, int limit, int status) {
        this.page = page;
        this.limit = limit;
        this.status = status;
    }

    @Override
    public String getApi() {
        return "/api/el/order/saleList";
    }

    @Override
    public CacheMode getCacheMode() {
        // The network is tried first, and a stored response is read only when that request fails.
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000; // 缓存一秒钟
    }
}
