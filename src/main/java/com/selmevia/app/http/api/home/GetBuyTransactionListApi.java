/*
 * Describes the request for the buy-side transaction list. It holds the page, page size and list
 * status given to its constructor, and the cache is used only after a failed request.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * 获取买入交易列表;
 */
public final class GetBuyTransactionListApi implements IRequestApi, IRequestCache {

    /** 第几页; **/
    private int page;
    /** 每页多少; **/
    private int limit;

    /** 列表状态; **/
    private int listStatus;

    /**
     * 设置分页及列表状态
     * @param page
     */
    public GetBuyTransactionListApi(final int page, final int limit,final int listStatus){
        // The constructor stores page, limit and listStatus exactly as given, with no range check.
        this.page = page;
        this.limit = limit;
        this.listStatus = listStatus;
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        // The path stays fixed whatever page, limit or status is set.
        return "/api/el/order/orderSaleList";
    }

    @Override
    public long getCacheTime() {
        // The same cache lifetime value, 1000L, is used by the other cached home requests.
        return 1000L;
    }
}
