/*
 * Filtered, paged request for the breedingList endpoint: the constructor stores seven values that
 * the library sends as parameters, and Bean describes one listed team member. Failures fall back
 * to the cached reply.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

public final class GetTeamUserApi implements IRequestApi, IRequestCache {

    /**
     * All filters are boxed types, so a caller can pass null for any of them, unlike the int page
     * and limit of GetSourceRecordApi.
     */
    private Integer page;//页数
    private Integer limit;//每页限制
    private Integer authId;
    private Integer cultivateId;
    private Integer level;//用户等级
    private Integer taskId;
    private String phone;//电话搜索

    /**
     * Argument order matters: the six leading Integer parameters share one type, so swapping
     * authId, cultivateId, level or taskId still compiles.
     */
    public GetTeamUserApi(Integer page, Integer limit, Integer authId, Integer cultivateId, Integer level, Integer taskId, String phone) {
        this.page = page;
        this.limit = limit;
        this.authId = authId;
        this.cultivateId = cultivateId;
        this.level = level;
        this.taskId = taskId;
        this.phone = phone;
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/breedingList";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Data
    @ToString
    public final static class Bean implements Serializable {
        private long id;
        private String avatar;
        private String code;
        private int farm;
        private int invite;
        private int level;
        private BigDecimal mine;
        private String nickname;
        private String phone;
        private BigDecimal team;
        private String time;
        private long userId;
        private int isAuth;

    }
}
