/*
 * Defines a parameterless request to the myZoonHistory endpoint and the Bean shape of each card in
 * its reply. It has no fields, so only the path is sent. The library tries the network first and
 * falls back to a stored reply when that call fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 获取到期资源卡
 */
public final class GetExpireSourceCardApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/myZoonHistory";
    }

    @Override
    public long getCacheTime() {
        // A cache lifetime of 1000, the same value the sibling request classes return.
        return 1000L;
    }

    /**
     *  无请求参数
     */

    @Data
    public final static class Bean {

        private BigDecimal award;
        private String changeTime;
        private BigDecimal consume;
        private int cycle;
        private int growUp;
        private int growUpCycle;
        private BigDecimal liveness;
        private String picture;
        private long id;
        private BigDecimal surplus;
        private String title;
        private String type;
        private BigDecimal yet;
        /**
         * Boxed Integer, so zid can hold null, unlike the int fields here, which default to 0.
         */
        private Integer zid;
    }
}
