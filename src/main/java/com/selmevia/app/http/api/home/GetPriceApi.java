/*
 * Price-range request with no parameters and failure-fallback caching, whose Bean reads a max and
 * a min as BigDecimal plus an int number.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

public final class GetPriceApi implements IRequestApi,IRequestCache{

    @Override
    public String getApi() {
        return "/api/el/order/priceRange";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000; // 缓存一秒钟
    }

    @Data
    public final static class Bean implements Serializable{

        /**
         * BigDecimal keeps the range bounds exact, so comparing an entered price against min and
         * max gives no floating-point error.
         */
        private BigDecimal max;

        private BigDecimal min;

        private int number;

    }

}
