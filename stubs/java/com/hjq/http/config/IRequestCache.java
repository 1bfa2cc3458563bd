/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.config;

import com.hjq.http.model.CacheMode;

public interface IRequestCache {

    default CacheMode getCacheMode() {
        return CacheMode.DEFAULT;
    }

    /** How long (ms) a cached reply stays usable. */
    default long getCacheTime() {
        return Long.MAX_VALUE;
    }
}
