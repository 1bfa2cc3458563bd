/*
 * Parameterless request for the plotVitality endpoint, defining no reply bean, that tries the
 * network first and falls back to the cached reply if the call fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class GetTeamUnionValueApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/plotVitality";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }

}
