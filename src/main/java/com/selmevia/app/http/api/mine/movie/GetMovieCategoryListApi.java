/*
 * Request for /api/el/m2/hps that sends an int id and a source string; it fetches from the network
 * first and uses the cached response as a fallback when the call fails.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class GetMovieCategoryListApi implements IRequestApi, IRequestCache {

    private int id ;
    private String source ;

    public GetMovieCategoryListApi(int id, String source) {
        this.id = id;
        this.source = source;
    }

    @Override
    public String getApi() {
        return "/api/el/m2/hps";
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
