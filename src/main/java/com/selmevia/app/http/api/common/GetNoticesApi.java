/*
 * Describes the request for a category's hot article list. It prefers cached replies and sends to
 * a host taken from a system property.
 */
package com.selmevia.app.http.api.common;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;
import com.selmevia.app.http.server.RequestServer;

/**
 * 获取公告
 */
public final class GetNoticesApi extends RequestServer implements IRequestApi, IRequestCache{

    /** 分类id; **/
    private int id;

    /**
     * 设置分类id
     * @param id
     */
    public GetNoticesApi(final int id){
        this.id = id;
    }

    @Override
    public String getApi() {
        // This is the same path GetBeginnerGuideApi builds, so only the id chosen by the caller
        // tells the two results apart.
        return "api/front/article/hot/list/"+id;
    }

    @Override
    public CacheMode getCacheMode() {
        // A cached reply, when present, is used before any network request.
        return CacheMode.USE_CACHE_FIRST;
    }

    @Override
    public String getHost() {
        return System.getProperty("selmevia.host.mall", "https://mall.shop.example/");
    }
}
