/*
 * Describes the request for a category's banner list, with the category id as the last path
 * segment. It prefers cached replies and sends to a host taken from a system property.
 */
package com.selmevia.app.http.api.common;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;
import com.selmevia.app.http.server.RequestServer;

/**
 * 获取banner
 */
public final class GetBannerApi extends RequestServer implements IRequestApi, IRequestCache{

    /** 分类id; **/
    private int id;

    /**
     * 设置分类id
     * @param id
     */
    public GetBannerApi(final int id){
        this.id = id;
    }

    @Override
    public String getApi() {
        // Id 2 gives "api/front/article/banner/list/2".
        return "api/front/article/banner/list/"+id;
    }

    @Override
    public CacheMode getCacheMode() {
        // A cached reply, when present, is used before any network request.
        return CacheMode.USE_CACHE_FIRST;
    }

    @Override
    public String getHost() {
        // Falls back to the built-in address when the "selmevia.host.mall" property is unset.
        return System.getProperty("selmevia.host.mall", "https://mall.shop.example/");
    }
}
