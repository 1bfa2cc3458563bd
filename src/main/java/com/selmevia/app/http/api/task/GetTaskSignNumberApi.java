/*
 * Fetches the sign-in count for one list id, trying the network first and using the cache only
 * when that request fails.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * desc   : 获取签到数
 */
public final class GetTaskSignNumberApi implements IRequestApi, IRequestCache {

    /**
     * 当前列表id签到
     */
    private long id;

    /**
     * The library sends the id field as a request parameter under the name id.
     */
    public GetTaskSignNumberApi(long id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "/api/el/task/signInDay";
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
