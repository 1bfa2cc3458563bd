/*
 * Request for /api/el/exchange/iTmTask that sends a secret string and reads task records into
 * Bean, falling back to cached data when the network call fails.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

public final class GetMovieTaskInfoApi implements IRequestApi, IRequestCache {

    public GetMovieTaskInfoApi(String secret) {
        this.secret = secret;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/iTmTask";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }

    private String secret ;

    /**
     * Lombok generates the accessors and names the boolean ones isStatus() and setStatus(); yet is
     * the current count and total the cap, so yet 3 with total 5 is a task three-fifths done.
     */
    @lombok.Data
    public static final class Bean implements Serializable{

        /**
         * taskId 任务 id
         */
        private long taskId;
        /**
         * taskName 任务名
         */
        private String taskName;
        /**
         * info 任务数据源
         */
        private String info;
        /**
         * total 上限
         */
        private int total;
        /**
         * yet 当前任务数
         */
        private int yet;
        /**
         * status 是否可领取
         */
        private boolean status;
    }
}
