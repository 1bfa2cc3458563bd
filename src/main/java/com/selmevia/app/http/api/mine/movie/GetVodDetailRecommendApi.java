/*
 * Sends mid, id, subSet, subSetName and source as parameters to the recommend path, falling back
 * to a cached reply when the call fails.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GetVodDetailRecommendApi implements IRequestApi , IRequestCache {

    private Integer mid;
    private Integer id;
    private String subSet;
    private String subSetName;
    private String source;

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        // Lifetime the library applies to that cached reply.
        return 1000;
    }

    @Override
    public String getApi() {
        return "/api/el/m2/recommend";
    }
}
