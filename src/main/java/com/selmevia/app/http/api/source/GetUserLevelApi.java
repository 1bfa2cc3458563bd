/*
 * Fetches the user's level value from the manor contribute endpoint with no parameters. If the
 * network call fails, the library serves the cached reply, with a cache time of 1000.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * desc   : 获取用户声望值
 */
public final class GetUserLevelApi implements IRequestApi, IRequestCache {

    @Override
    public String getApi() {
        return "/api/el/manor/contribute";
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
