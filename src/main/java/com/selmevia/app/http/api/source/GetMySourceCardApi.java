/*
 * Defines a parameterless request to myWarehouse and the Bean for each card it returns. Its fields
 * match those of GetExpireSourceCardApi.Bean, yet the two are separate classes, so a change to one
 * does not carry over to the other.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 获取资源卡
 */
public final class GetMySourceCardApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/myWarehouse";
    }

    @Override
    public long getCacheTime() {
        // A cache lifetime of 1000, matching the other requests.
        return 1000L;
    }

    /**
     *  无请求参数
     */

    @Data
    public final static class Bean {

        private BigDecimal award;
        private String changeTime;
        private BigDecimal consume;
        private int cycle;
        private int growUp;
        private int growUpCycle;
        private BigDecimal liveness;
        private String picture;
        private long id;
        private BigDecimal surplus;
        private String title;
        private String type;
        private BigDecimal yet;
        /**
         * Boxed, so zid may be null, while the int fields default to 0.
         */
        private Integer zid;
    }
}
