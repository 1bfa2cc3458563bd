/*
 * Request for /api/el/m2/withTypes that sends a movie id and source; failed network calls fall
 * back to the cached response. Unlike the final classes beside it, this one can be subclassed.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public class GetMovieSimilarApi implements IRequestApi, IRequestCache {

    @Override
    public String getApi() {
        return "/api/el/m2/withTypes";
    }

    /**
     * id 影片id
     */
    private Integer id ;
    /**
     * source 影片来源
     */
    private String source ;

    public GetMovieSimilarApi(Integer id, String source) {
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
