/*
 * Requests the get-up list for one task list id, trying the network first and using the cached
 * copy only after a failure. Each entry of the response maps to Bean.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * desc   : 起床的数据
 */
public final class GetTaskGetupApi implements IRequestApi, IRequestCache {

    /**
     * 当前列表id
     */
    private long id;

    /**
     * The library sends the object's fields as request parameters, so this id goes to the server.
     */
    public GetTaskGetupApi(long id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "/api/el/task/getUpList";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }


    /**
     * Holds one day of the get-up list: its point value with display text, plus two flags, select
     * and status.
     */
    @Data
    public static final class Bean implements Serializable {

        private int day;
        private int point;
        private String pointInfo;
        private boolean select;
        private boolean status;

    }
}
