package com.selmevia.app.http;

import com.selmevia.app.http.interceptor.BodyInterceptor;
import com.selmevia.app.http.interceptor.HeaderInterceptor;
import com.selmevia.app.http.interceptor.TokenRefreshInterceptor;

import okhttp3.OkHttpClient;

public class OkhttpClientSingle {
    private static OkHttpClient.Builder okhttpBuilder;

    private OkhttpClientSingle(){
    }

    /**
     * Builds a new client on every call; only the builder and its interceptors are shared.
     */
    public static OkHttpClient getInstance(){
        if (okhttpBuilder == null) {
            synchronized (OkhttpClientSingle.class) {
                if (okhttpBuilder == null) {
                    okhttpBuilder = new OkHttpClient.Builder();
                    // Interceptors run in the order added: body, then token refresh, then headers.
                    okhttpBuilder.addInterceptor(new BodyInterceptor());
                    okhttpBuilder.addInterceptor(new TokenRefreshInterceptor());
                    okhttpBuilder.addInterceptor(new HeaderInterceptor());
                }
            }
        }
        return okhttpBuilder.build();
    }
}
