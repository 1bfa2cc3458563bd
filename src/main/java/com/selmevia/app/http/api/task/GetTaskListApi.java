/*
 * Fetches the task list from the task endpoint with no parameters. Each task in the reply maps to
 * Bean, and the library falls back to cache only when the network request fails.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * desc   : 任务列表
 */
public final class GetTaskListApi implements IRequestApi, IRequestCache {

    @Override
    public String getApi() {
        return "/api/el/task/tasks";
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
     * Holds one task row. addPoint is kept as a String, so a caller must parse it before doing
     * arithmetic. number is an int count.
     */
    @Data
    public static final class Bean implements Serializable {
        private long taskId;
        private String addPoint; //加多少积分
        private String description;
        private String icon;
        private boolean status;
        private String taskName;
        private int number;

    }
}
