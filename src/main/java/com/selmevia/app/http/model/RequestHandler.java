package com.selmevia.app.http.model;

import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * des: 请求处理类
 *
 * Parses every reply with Gson into the type the callback asks for (HttpData&lt;T&gt;,
 * PageData.ListBean, or a plain bean such as ParseUrlBean). A reply with a code other than 0 is
 * still a parsed reply and goes to onSucceed; only network, HTTP-status and parse errors become
 * failures, with a message fit to show the user. Successful replies of cached apis are kept in
 * an MMKV store.
 */
public final class RequestHandler implements IRequestHandler {

    private static final String CACHE_ID = "http_cache_id";
    private static final String CACHE_TIME_SUFFIX = "#time";

    private final MMKV mMmkv = MMKV.mmkvWithID(CACHE_ID);

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpStatusException(response.code());
        }
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        if (String.class.equals(type)) {
            return text;
        }
        // A callback that names no type (new HttpCallback<>(this)) gets the common envelope.
        if (Object.class.equals(type) || type instanceof TypeVariable) {
            type = HttpData.class;
        }
        Object result = GsonFactory.getSingletonGson().fromJson(text, type);
        if (result == null) {
            throw new JsonParseException("Empty reply body");
        }
        return result;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        if (e instanceof HttpStatusException) {
            return new IOException("服务器响应异常（" + ((HttpStatusException) e).mCode + "），请稍后再试", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new IOException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new IOException("网络连接失败，请检查网络后重试", e);
        }
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new IOException("数据解析异常，请稍后再试", e);
        }
        if (e instanceof IOException) {
            return new IOException("请求失败，请稍后再试", e);
        }
        return e;
    }

    @Override
    public Object readCache(HttpRequest<?> httpRequest, Type type, long cacheTime) {
        String key = getCacheKey(httpRequest);
        String json = mMmkv.decodeString(key);
        if (json == null) {
            return null;
        }
        long age = System.currentTimeMillis() - mMmkv.decodeLong(key + CACHE_TIME_SUFFIX, 0L);
        if (age > cacheTime) {
            return null;
        }
        if (Object.class.equals(type) || type instanceof TypeVariable) {
            type = HttpData.class;
        }
        try {
            return GsonFactory.getSingletonGson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public boolean writeCache(HttpRequest<?> httpRequest, Response response, Object result) {
        // Business failures are not worth replaying later.
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            return false;
        }
        String key = getCacheKey(httpRequest);
        mMmkv.encode(key, GsonFactory.getSingletonGson().toJson(result));
        mMmkv.encode(key + CACHE_TIME_SUFFIX, System.currentTimeMillis());
        return true;
    }

    /** Method, url and the api's fields: the same request with the same arguments shares one entry. */
    private static String getCacheKey(HttpRequest<?> httpRequest) {
        return httpRequest.getRequestMethod() + " " + httpRequest.getRequestUrl() + " "
                + GsonFactory.getSingletonGson().toJson(httpRequest.getRequestApi());
    }

    /** A reply whose HTTP status is not 2xx. */
    private static final class HttpStatusException extends IOException {

        private final int mCode;

        HttpStatusException(int code) {
            super("HTTP " + code);
            mCode = code;
        }
    }
}
