/*
 * Before passing each request on, it sets the token header from MMKV and adds a JSON UTF-8
 * Content-Type header. The body and the response are not touched.
 */
package com.selmevia.app.http.interceptor;

import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private final String TAG = HeaderInterceptor.class.getSimpleName();

    public HeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //进行token的设置
        String token = MMKV.defaultMMKV().decodeString("token", "");
        // header() replaces any existing token, while addHeader() appends, so an existing
        // Content-Type stays alongside this one.
        Request request = chain.request()
                .newBuilder()
                .header("token", token)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .build();
        return chain.proceed(request);
    }
}
