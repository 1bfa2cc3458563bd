/*
 * Describes the request for one article's details by id. It prefers a cached reply and sends to
 * the host named by a system property.
 */
package com.selmevia.app.http.api.common;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;
import com.selmevia.app.http.server.RequestServer;

/**
 * 获取新闻详情
 */
public final class GetArticleDetailApi extends RequestServer implements IRequestApi, IRequestCache{

    /** id; **/
    private int id;

    /**
     * 设置文章id
     * @param id
     */
    public GetArticleDetailApi(final int id){
        this.id = id;
    }

    @Override
    public String getApi() {
        // Id 5 gives "api/front/article/info?id=5".
        return "api/front/article/info?id="+id;
    }

    @Override
    public CacheMode getCacheMode() {
        // A cached reply, when present, is used before any network request.
        return CacheMode.USE_CACHE_FIRST;
    }

    @Override
    public String getHost() {
        // The "selmevia.host.mall" property overrides the default host whenever it is set.
        return System.getProperty("selmevia.host.mall", "https://mall.shop.example/");
    }



}
