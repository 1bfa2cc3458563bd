/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Turns replies into result objects, failures into the exception handed to onFail, and keeps the reply cache. */
public interface IRequestHandler {

    /** Parses the reply into the given type; an exception thrown here goes to onFail. */
    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** The exception handed to onFail for a network or parse failure. */
    default Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        return e;
    }

    /** A cached result of this request no older than cacheTime ms, or null. */
    default Object readCache(HttpRequest<?> httpRequest, Type type, long cacheTime) {
        return null;
    }

    /** Stores the result of this request; returns whether it was stored. */
    default boolean writeCache(HttpRequest<?> httpRequest, Response response, Object result) {
        return false;
    }
}
