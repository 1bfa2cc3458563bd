/*
 * Paged request for the contribution ranking: page and limit select the slice, the nested Bean
 * describes each ranked entry, and a failed call falls back to a cached reply kept for one second.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 *    desc   : 贡献榜
 */
public final class GetContributionRankApi implements IRequestApi, IRequestCache {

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
        return "/api/el/user/conList";
    }

    private int page;
    private int limit;

    public GetContributionRankApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @Data
    public final static class Bean implements Serializable {

        private long id;
        /**
         * 用户头像
         */
        private String avatar;
        /**
         * 用户编号
         */
        private String code;
        /**
         * 贡献值
         */
        private BigDecimal contribute;
        /**
         * 用户昵称
         */
        private String nickname;
        /**
         * 手机号码
         */
        private String phone;
        /**
         * 用户等级
         */
        private int level;
    }
}
