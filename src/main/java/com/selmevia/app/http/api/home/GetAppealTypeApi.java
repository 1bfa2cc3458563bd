/*
 * Describes the request for the list of appeal types; it is built with an operation flag and uses
 * the cache only after a failure. Each nested Bean pairs a type id with its text.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * 获取申述类型;
 */
public final class GetAppealTypeApi implements IRequestApi, IRequestCache {

    /** 操作标识； **/
    private int opFlag;

    /**
     * 设置操作标识
     * @param opFlag
     */
    public GetAppealTypeApi(final int opFlag){
        // Only stored here; getApi returns the same fixed path whatever the flag is.
        this.opFlag = opFlag;
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        // The path is fixed and carries no query parameters.
        return "/api/el/order/complainTypeList";
    }

    @Override
    public long getCacheTime() {
        // The same cache lifetime value, 1000L, is used by the other cached home requests.
        return 1000L;
    }

    @Data
    public final static class Bean implements Serializable{
        /**
         *  申述id;
         */
        private int typeId;

        /**
         *  申诉内容;
         */
        private String typeInfo;


    }
}
