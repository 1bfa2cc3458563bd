/*
 * Describes the request for one page of articles in a category. The category id, page and limit
 * are all encoded into the path. Cached data is used only when the request fails, and the host
 * comes from a system property.
 */
package com.selmevia.app.http.api.common;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;
import com.selmevia.app.http.server.RequestServer;

/**
 * 获取文章列表
 */
public final class GetArticleApi extends RequestServer implements IRequestApi, IRequestCache{

    /** 分类id; **/
    private int id;
    /** 第几页; **/
    private int page;
    /** 每页多少; **/
    private int limit;

    /**
     * 设置分类id及分页
     * @param id
     */
    public GetArticleApi(final int id,final int page, final int limit){
        this.id = id;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getApi() {
        // Values are appended as given, so id 3, page 2 and limit 10 give
        // "api/front/article/list/3?limit=10&page=2".
        return "api/front/article/list/"+id+"?limit="+limit+"&page="+page;
    }

    @Override
    public CacheMode getCacheMode() {
        // The network is tried first, and a cached reply is used only after a failure.
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getHost() {
        // Reads the "selmevia.host.mall" property on every call and falls back to the built-in
        // address when it is unset.
        return System.getProperty("selmevia.host.mall", "https://mall.shop.example/");
    }
}
