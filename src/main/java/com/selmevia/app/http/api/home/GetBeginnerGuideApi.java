/*
 * Describes a request for a category's hot article list. It prefers cached replies and sends to a
 * host taken from a system property.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;
import com.selmevia.app.http.server.RequestServer;

/**
 * 获取新手引导
 */
public final class GetBeginnerGuideApi extends RequestServer implements IRequestApi, IRequestCache{

    /** 分类id; **/
    private int id;

    /**
     * 设置分类id
     * @param id
     */
    public GetBeginnerGuideApi(final int id){
        this.id = id;
    }

    @Override
    public String getApi() {
        // This is the same path GetNoticesApi builds, so the id passed in decides which list comes
        // back.
        return "api/front/article/hot/list/"+id;
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_FIRST;
    }

    @Override
    public String getHost() {
        // Falls back to the built-in address when the "selmevia.host.mall" property is unset.
        return System.getProperty("selmevia.host.mall", "https://mall.shop.example/");
    }
}
