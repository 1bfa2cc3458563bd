/*
 * Requests myLuke with no parameters, network first with a cached fallback. Its Bean has the same
 * two fields as GetMyContributionRankApi.Bean, holding the user's total and rank.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 获取我的资源排名
 */
public final class GetMySourceRankApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/user/myLuke";
    }

    @Override
    public long getCacheTime() {
        return 1000L;
    }

    /**
     *  无请求字段参数
     */

    @Data
    public final static class Bean implements Serializable {

        private BigDecimal myContribute;
        /**
         * Text rank, so sorting by it is lexical unless parsed to a number.
         */
        private String myRankNumber;
    }
}
