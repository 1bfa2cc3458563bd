/*
 * Request for the yetRice endpoint that carries a token given to the constructor; a failed call
 * falls back to the cached reply.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class GetTodayHaveIntegralApi implements IRequestApi, IRequestCache {
    /**
     * 请求失败后使用缓存
     */
    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    /**
     * Set only by the constructor; the class has no setter for it.
     */
    private String neToken;

    public GetTodayHaveIntegralApi(String neToken) {
        this.neToken = neToken;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/yetRice";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }
}
