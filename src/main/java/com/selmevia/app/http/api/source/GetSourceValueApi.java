/*
 * Parameterless request for the yl endpoint that tries the network first and falls back to a
 * cached reply on failure, with a nested Bean whose fields mirror the reply's keys.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

public final class GetSourceValueApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/yl";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Data
    @ToString
    public final static class Bean implements Serializable {
        private long id;
        private BigDecimal add;//追加算力
        private BigDecimal basic;//基础算力
        private BigDecimal total;//总算力

    }
}
