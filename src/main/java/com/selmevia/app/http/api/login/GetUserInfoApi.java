/*
 * Fetches the current user's profile and sets caching rules, so the library can answer from its
 * cache.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * describe:获取用户信息
 */
public final class GetUserInfoApi implements IRequestApi, IRequestCache  {

    @Override
    public String getApi() {
        return "/api/el/user/userInfo";
    }

    /**
     * The library uses this value as the cache lifetime.
     */
    @Override
    public long getCacheTime() {
        return 1000;
    }

    /**
     * When the request fails, the last cached profile is returned rather than only an error.
     */
    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }
}
