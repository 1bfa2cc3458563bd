/*
 * Requests the sign-in date list for one list id and date, trying the network first and falling
 * back to the cached response after a failure.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * desc   : 当前签到日期列表
 */
public final class GetTaskSignApi implements IRequestApi, IRequestCache {


    /**
     * 日期
     */
    private String dateTime;
    /**
     * 当前列表id签到
     */
    private long id;

    /**
     * Both values become request parameters by field name. dateTime is sent exactly as the caller
     * formats it, because nothing here checks it.
     */
    public GetTaskSignApi(long id, String dateTime) {
        this.id = id;
        this.dateTime = dateTime;
    }

    @Override
    public String getApi() {
        return "/api/el/task/signInList";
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
