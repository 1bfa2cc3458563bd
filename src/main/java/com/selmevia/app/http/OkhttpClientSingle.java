/*
 * Builds OkHttpClient instances from one shared builder that is created lazily and carries three
 * interceptors. Double-checked locking sets up the builder once, and the volatile field lets other
 * threads see it. Every call to getInstance then builds a new client from that builder.
 */
package com.selmevia.app.http;

import com.selmevia.app.http.interceptor.BodyInterceptor;
import com.selmevia.app.http.interceptor.HeaderInterceptor;
import com.selmevia.app.http.interceptor.TokenRefreshInterceptor;

import okhttp3.OkHttpClient;

public class OkhttpClientSingle {
    /**
     * Volatile, so the unsynchronized first check sees the builder only once it has been fully
     * assigned.
     */
    private static volatile OkHttpClient.Builder okhttpBuilder;

    private OkhttpClientSingle(){
    }

    public static OkHttpClient getInstance(){
        if (okhttpBuilder == null) {
            synchronized (OkhttpClientSingle.class) {
                if (okhttpBuilder == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.addInterceptor(new BodyInterceptor());
                    // OkHttp runs application interceptors in the order they are added, so
                    // BodyInterceptor sees the outgoing request first and HeaderInterceptor sees
                    // it last.
                    builder.addInterceptor(new TokenRefreshInterceptor());
                    builder.addInterceptor(new HeaderInterceptor());
                    // The field is set only after all interceptors are added, so other threads
                    // never see a half-configured builder.
                    okhttpBuilder = builder;
                }
            }
        }
        // Returns a new client on each call instead of caching one client.
        return okhttpBuilder.build();
    }
}
