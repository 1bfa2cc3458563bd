/*
 * Sends limit, page, title and source as parameters to the search path; with no setters, the
 * constructor alone fixes them.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class GetSearchApi implements IRequestApi , IRequestCache {

    private Integer limit;
    private Integer page;
    private String title;
    private String source;


    @Override
    public CacheMode getCacheMode() {
        // Falls back to a cached reply when the request fails.
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }


    @Override
    public String getApi() {
        return "/api/el/m2/search";
    }
}
