/*
 * Describes a parameterless request to the queryWx path, plus a Bean for one payment account in
 * its reply: account number, pay type, payment URL and user name. Like the other cached requests
 * here, a failed call falls back to a stored reply.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

public final class GetWechatInfoApi implements IRequestApi, IRequestCache   {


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
        return "/api/el/pt/queryWx";
    }

    @Data
    public final static class Bean implements Serializable {

        private long id;
        private String accountNumber;
        /**
         * payType is an int code whose values this code does not define.
         */
        private int payType;
        private String paymentUrl;
        private String userName;
    }
}
