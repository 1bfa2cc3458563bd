/*
 * Describes a parameterless request to the lock-info path, plus a Bean for its reply holding a
 * freeze time as a long and a count as an int. A failed call falls back to a cached reply.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

public final class GetUserUnLockApi implements IRequestApi, IRequestCache   {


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
        return "/api/el/exchange/lockInfo";
    }

    @Data
    public final static class Bean implements Serializable {

        private long freezeTime;
        private int kbNumber;
    }
}
