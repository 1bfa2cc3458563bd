/*
 * Describes a parameterless request for the user's Alipay payment details, with the cache used
 * only after a failed request. The nested Bean holds the reply's account number, payment type,
 * QR-code URL and name.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * 获取支付宝信息;
 */
public final class GetAlipayInfoApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/queryAli";
    }

    @Override
    public long getCacheTime() {
        // The same cache lifetime value, 1000L, is used by the other cached home requests.
        return 1000L;
    }

    /**
     * The Lombok-generated accessors map the reply's fields. Serializable allows Java
     * serialization of each instance.
     */
    @Data
    public final static class Bean implements Serializable{

        private long id;

        /**
         *  支付宝账号;
         */
        private String accountNumber;

        /** 支付信息类型; **/
        private int payType;

        /** 二维码地址;**/
        private String paymentUrl;

        /** 姓名;**/
        private String userName;
    }
}
