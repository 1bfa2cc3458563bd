/*
 * Parameterless request for the teamVitality endpoint, fetched from the network first with the
 * cache used only when the call fails; Bean holds the team counts and team power it returns.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

public final class GetTeamInfoApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/teamVitality";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Data
    @ToString
    public final static class Bean implements Serializable {
        /**
         * Plain ints, so each count reads 0 until it is set.
         */
        private int count;
        private int invalid;//无效团队人数
        private int valid; //有效团队人数
        private BigDecimal vitality;//团队算力

    }
}
