/*
 * Fetches the user's daily integral, share and freeze amounts from the manor endpoint. The library
 * tries the network first and answers from the cached copy only if that request fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * desc   : 积分分成收益信息
 */
public final class GetTodayIntegralBonusFrozenApi implements IRequestApi, IRequestCache {

    @Override
    public String getApi() {
        return "/api/el/manor/granuleAttributeValue";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }


    /**
     * Lombok generates the accessors for the response. BigDecimal keeps each amount exact, without
     * the rounding a double would add.
     */
    @Data
    public static final class Bean implements Serializable {

        private long id;
        private BigDecimal dayIntegral;
        private BigDecimal dayShare;
        private BigDecimal freeze;

    }
}
