/*
 * Queries the open status with no parameters; its cache settings make the library try the network
 * first and use a cached reply, kept for 1000 ms, only when the request fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 *    desc   : 查询开通状态
 */
public final class CheckStatusApi implements IRequestApi, IRequestCache {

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
        return "/api/el/manor/checkStatus";
    }
}
