/*
 * Describes a parameterless request for accumulated market figures, with the cache used only after
 * a failed request. The nested Bean receives the reply's purchase total, order total and latest
 * trade price as BigDecimal.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 获取累计信息;
 */
public final class GetAccumulateInfoApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/marketInfo";
    }

    @Override
    public long getCacheTime() {
        // The same cache lifetime value, 1000L, is used by the other cached home requests.
        return 1000L;
    }

    @Data
    public final static class Bean implements Serializable{
        /**
         *  累计购买数量;
         */
        private BigDecimal sumBuyCount;

        /**
         *  累计订单数;
         */
        private BigDecimal sumOrders;

        /**
         *  最新一笔成交价格;
         */
        private BigDecimal zhPrice;

    }
}
