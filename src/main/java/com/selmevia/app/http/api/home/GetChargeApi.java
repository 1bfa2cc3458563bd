/*
 * Describes a parameterless request for the fee rate. The cache is used only after a failed
 * request.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * 获取手续费;
 */
public final class GetChargeApi implements IRequestApi, IRequestCache {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/chargeRate";
    }

    @Override
    public long getCacheTime() {
        // Uses the same cache lifetime value, 1000L, as the other cached home requests.
        return 1000L;
    }
}
