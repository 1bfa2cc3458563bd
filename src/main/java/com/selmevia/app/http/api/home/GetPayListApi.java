/*
 * Payment-method list request with no parameters and the same failure-fallback cache, plus a Bean
 * describing each returned payment entry.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

public final class GetPayListApi implements IRequestApi,IRequestCache{

    @Override
    public String getApi() {
        return "/api/el/pt/payList";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        // The cache time is in milliseconds, so 1000 gives the one-second lifetime.
        return 1000; // 缓存一秒钟
    }

    @Data
    public final static class Bean implements Serializable{

        private long id;

        private String accountNumber;
        //是否开启(1:开启 0:关闭)
        private int isOpen;

        private String payTypeName;

    }
}
