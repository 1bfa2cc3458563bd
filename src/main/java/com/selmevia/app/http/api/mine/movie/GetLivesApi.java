/*
 * Request for /api/el/m2/liveStreams filtered by a subSet string, with cache support: the library
 * tries the network first and falls back to a cached response if the request fails. Bean holds one
 * live category with its id, alias, cover image, source and title.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

public final class GetLivesApi implements IRequestApi, IRequestCache {

    public GetLivesApi(String subSet) {
        this.subSet = subSet;
    }

    @Override
    public String getApi() {
        return "/api/el/m2/liveStreams";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        // Cache lifetime value passed to the library; the other movie requests return the same
        // 1000.
        return 1000;
    }

    private String subSet;

    @lombok.Data
    public static final class Bean implements Serializable{

        /**
         * id 直播分类id
         */
        private long id;

        /**
         * alias 直播分类别名
         */
        private String alias;

        /**
         * cover 直播分类图
         */
        private String cover;

        /**
         * source 直播分类数据源(d,m,e,b,s)
         */
        private String source;

        /**
         * title 直播分类名称
         */
        private String title;
    }
}
