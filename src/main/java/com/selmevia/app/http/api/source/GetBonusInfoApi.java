/*
 * Fetches the share-dividend summary with no parameters, and the nested Bean describes its reply;
 * a failed call falls back to a cached reply kept for one second.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 *    desc   : 分享分红信息
 */
public final class GetBonusInfoApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    /** 缓存 1 秒 */
    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Override
    public String getApi() {
        return "/api/el/user/dividend";
    }

    @Data
    public final static class Bean implements Serializable {

        /** 贡献人数 */
        private int conPopNumber;
        /** 团队奋斗人数 */
        private int teamPopNumber;
        /** 我的贡献 */
        private BigDecimal totalNumber;
    }
}
