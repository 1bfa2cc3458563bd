/*
 * Request for /api/el/m2/movieInfo that names a movie by its id and source, with the cached
 * response as a fallback when a call fails.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * Lombok adds getters, setters, equals, hashCode and toString; because an explicit constructor is
 * present, it adds no no-argument constructor.
 */
@lombok.Data
public  class GetMovieDetailApi implements IRequestApi, IRequestCache {
    @Override
    public String getApi() {
        return "/api/el/m2/movieInfo";
    }

    /**
     * id 影片id
     */
    private Integer id;
    /**
     * source 影片分类来源
     */
    private String source;

    public GetMovieDetailApi(Integer id, String source) {
        this.id = id;
        this.source = source;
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
