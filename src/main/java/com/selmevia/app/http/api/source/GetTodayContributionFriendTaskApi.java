/*
 * Parameterless request for the contributes endpoint, network first with the cache as a fallback
 * on failure; Bean carries the daily, share and task amounts as BigDecimal.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

public final class GetTodayContributionFriendTaskApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/contributes";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Data
    @ToString
    public final static class Bean implements Serializable {
        private long id;
        /**
         * BigDecimal keeps the decimal amounts exact; the fields stay null until filled.
         */
        private BigDecimal dayGet;
        private BigDecimal shareGet;
        private BigDecimal taskGet;

    }
}
