/*
 * Paged request for the contribution record, with each entry described by Bean; page and limit
 * pick the slice, and a cached reply up to one second old is used when the call fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.math.BigDecimal;

import lombok.Data;

/**
 *    desc   : 贡献米记录
 */
public final class GetContributionRecordApi implements IRequestApi, IRequestCache  {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    /** 缓存 1 秒 */
    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/contributeList";
    }

    private int page;
    private int limit;

    public GetContributionRecordApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    /**
     * Unlike the other beans in these requests, this one is not Serializable; balance is a
     * BigDecimal while number is an int, and the time fields stay as unparsed strings.
     */
    @Data
    public final static class Bean {

        private long id;
        /** 账户变动余额 */
        private BigDecimal balance;
        /** 种类 */
        private int category;
        private String createDay;
        private String createTime;
        /** 变动数量 */
        private int number;
        private String time;
        /** 备注 */
        private String title;
        /** 类型 */
        private int type;
        private long uid;
    }
}
