/*
 * Requests mine with no parameters and defines the user-record Bean its reply is read into. It
 * uses the network first, then a cached copy on failure.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * 获取我的推荐人
 */
public final class GetMyRecommendUserApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/mine";
    }

    @Override
    public long getCacheTime() {
        return 1000L;
    }

    /**
     * 无请求字段参数
     */

    @Data
    public final static class Bean implements Serializable {
        private String avatar;
        private long id;
        private int level;
        private String phone;
        /**
         * Kept apart from the numeric id; nothing here derives one from the other.
         */
        private String userId;
    }
}
