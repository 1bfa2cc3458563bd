/*
 * Request for /api/el/m2/movieAll that sends only the source field; on a failed network call the
 * library returns the cached response instead.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class GetMovieListApi implements IRequestApi, IRequestCache {

    /**
     * source 影片数据源（d,m,e,b,s）
     */
    private String source ;

    public GetMovieListApi(String source) {
        this.source = source;
    }

    @Override
    public String getApi() {
        return "/api/el/m2/movieAll";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }
}
