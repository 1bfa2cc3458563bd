/*
 * Parameterless request for the warehouse endpoint, using the same network-then-cache-on-failure
 * policy and cache time of 1000 as the other requests here; Bean lists the fields of one reply
 * item.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

public final class GetSourceWarehouseApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/warehouse";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Data
    @ToString
    public final static class Bean {
        private long id;
        private String title;
        private String type;
        private long validity;
        private Integer addDays;
        private int alwayCount;
        private BigDecimal award;
        private int consume;
        private int count;
        private int days;
        private int liveness;
        private String picture;
        private BigDecimal profit;

    }
}
