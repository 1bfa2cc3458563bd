/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.model;

public enum CacheMode {
    /** No cache. */
    DEFAULT,
    /** A cached reply (within the cache time) is delivered instead of waiting for the network; the network then refreshes it. */
    USE_CACHE_FIRST,
    /** The network first; the cached reply (within the cache time) is delivered only when the request fails. */
    USE_CACHE_AFTER_FAILURE
}
