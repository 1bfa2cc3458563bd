/*
 * Requests myCon with no parameters, preferring the network and using a cached reply after a
 * failure. The Bean holds the user's contribution total and rank.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 获取我的贡献排名
 */
public final class GetMyContributionRankApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/user/myCon";
    }

    @Override
    public long getCacheTime() {
        return 1000L;
    }

    @Data
    public final static class Bean implements Serializable {

        /**
         *  返回值无请求参数
         */
        private BigDecimal myContribute;
        /**
         * The rank is a String, not a number, so ranks compare as text unless parsed first;
         * BigDecimal above keeps the contribution exact.
         */
        private String myRankNumber;


    }
}
