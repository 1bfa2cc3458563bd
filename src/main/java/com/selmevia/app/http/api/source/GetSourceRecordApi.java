/*
 * Request description for the additionList endpoint, carrying a page number and page size set once
 * in the constructor; the library reads the path, cache mode and cache time from it.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class GetSourceRecordApi implements IRequestApi, IRequestCache {

    private int page;    //第几页
    private int limit;        //每页限制

    public GetSourceRecordApi(int page, int limit) {
        this.page = page;
        this.limit = limit;

    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/additionList";
    }

    @Override
    public long getCacheTime() {
        return 1000;
    }
}
