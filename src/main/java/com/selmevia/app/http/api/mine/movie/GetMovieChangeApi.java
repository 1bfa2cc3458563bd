package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * Request for /api/el/m2/exchange that sends a category id, a count, a source, a home subset and
 * an optional subset display name, and falls back to a cached response when the network call
 * fails.
 */
public final class GetMovieChangeApi implements IRequestApi, IRequestCache {

    /**
     * id 影片分类 id
     */
    private Integer id ;

    /**
     * limit 显示数量（默认 6）
     */
    private Integer limit ;

    /**
     * source 影片数据源（d,m,e,b,s）
     */
    private String source ;

    /**
     * subSet 首页分类（home,main,movie...）
     */
    private String subSet ;

    /**
     * subSetName 首页分类对应名（非必填，用于区分分类显示名）
     */
    private String subSetName ;

    /**
     * Boxed Integer parameters let a caller pass null for id or limit, unlike the int fields in
     * the other requests.
     */
    public GetMovieChangeApi(Integer id, Integer limit, String source, String subSet, String subSetName) {
        this.id = id;
        this.limit = limit;
        this.source = source;
        this.subSet = subSet;
        this.subSetName = subSetName;
    }

    @Override
    public String getApi() {
        return "/api/el/m2/exchange";
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }
}
