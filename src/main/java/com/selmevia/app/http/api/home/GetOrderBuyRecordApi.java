/*
 * Requests a paged buy-order list filtered by a status code; page, limit and status are stored as
 * given and never read by the class's own code.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class GetOrderBuyRecordApi implements  IRequestApi, IRequestCache{

    private  int page;
    private  int limit;
    private  int status;

    public GetOrderBuyRecordApi(int page, int limit, int status) {
        this.page = page;
        this.limit = limit;
        this.status = status;
    }

    @Override
    public CacheMode getCacheMode() {
        // The cached copy is used only when the network request fails.
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/order/buyList";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }
}
