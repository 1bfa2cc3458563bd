/*
 * Paged request for the share-dividend contribution list: page and limit pick the slice, and the
 * cache settings fall back to a reply up to one second old when the network call fails.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 *    desc   : 分享分红贡献
 */
public final class GetBonusContributionApi implements IRequestApi, IRequestCache {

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
        return "/api/el/user/conDiviList";
    }

    private int page;
    private int limit;

    public GetBonusContributionApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }
}
