/*
 * Describes a paged request to the lock-list path, sent with page and limit values fixed at
 * construction, plus a Bean for one entry of the reply. With this cache mode, a failed network
 * call falls back to a stored reply for the time getCacheTime gives.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

public final class GetUserLockListApi implements IRequestApi, IRequestCache  {


    //设置缓存时间 1s
    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/lockList";
    }


    /**
     * Set only by the constructor and never read here; with no getters, the values reach the
     * request only through the fields themselves.
     */
    private int page;
    private int limit;

    public GetUserLockListApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @Data
    public final static class Bean implements Serializable {

        private long id;
        private String cause;
        private String freezeDay;
        private String freezeTimeValue;
        private String orderNo;
        private int status;
    }
}
