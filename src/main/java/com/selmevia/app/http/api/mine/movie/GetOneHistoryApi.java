/*
 * Request for /api/el/m2/isHistory with a movie id and source; it uses the network first and the
 * cached response when that fails, while Lombok's @Data supplies accessors, equals, hashCode and
 * toString for both fields.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

@lombok.Data
public class GetOneHistoryApi implements IRequestApi, IRequestCache {

    /**
     * id 影片ID
     */
    private Integer id;

    /**
     * source 影片分类来源
     */
    private String source;

    public GetOneHistoryApi(Integer id, String source) {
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

    @Override
    public String getApi() {
        return "/api/el/m2/isHistory";
    }
}
