/*
 * Retries a request once with a fresh token when its response reports code -1007. The original
 * request goes out first, and the response is inspected only when a token is stored. Its body is
 * buffered and copied, so the caller can still read it. On -1007, a synchronous call on the shared
 * client fetches new tokens, saves both to MMKV and resends the request with the new token header.
 * The inspection and refresh run under a static lock, so they happen one at a time across all
 * instances.
 */
package com.selmevia.app.http.interceptor;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.http.OkhttpClientSingle;
import com.selmevia.app.http.response.RefreshTokenBean;
import com.selmevia.base.utils.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshInterceptor implements Interceptor, IRequestInterceptor {

    /**
     * Fallback charset when the response declares none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Static, so it serializes the check-and-refresh across every instance and thread.
     */
    private static final Object LOCK_OBJ = new Object();

    private final String TAG = TokenRefreshInterceptor.class.getSimpleName();

    @Override
    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams httpParams, HttpHeaders httpHeaders) {
        //Headers 头部添加Token
        MMKV mmkv = MMKV.defaultMMKV();
        // The empty string is used when no token is stored.
        String token = mmkv.decodeString("token", "");
        httpHeaders.put("token", token);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        MMKV mmkv = MMKV.defaultMMKV();
        Request originRequest = chain.request();
        // The request is always sent first; any refresh happens only after its response is seen.
        Response originResponse = chain.proceed(originRequest);
        if (originResponse == null) {
            return null;
        }

        // 没有token时不做处理
        if (StringUtils.isEmpty(mmkv.decodeString("token", ""))) {
            // With no stored token there is nothing to refresh, so the response is returned as is.
            Logger.t(TAG).i("originResponse：%s", originResponse);
            return originResponse;
        }

        synchronized (LOCK_OBJ) {
            ResponseBody source = originResponse.body();
            if (source == null) {
                return originResponse;
            }
            Charset charset = UTF8;
            BufferedSource bufferedSource = source.source();
            // Buffers the whole body without consuming it; reading a clone at the string step
            // leaves the original readable by the caller.
            bufferedSource.request(Long.MAX_VALUE);
            Buffer buffer = bufferedSource.buffer();

            MediaType contentType = source.contentType();
            if (null != contentType) {
                // Uses the content type's charset, or UTF-8 if it names none.
                charset = contentType.charset(UTF8);
            }
            if (null == charset) {
                return originResponse;
            }
            String resultStr = buffer.clone().readString(charset);
            if (!StringUtils.isEmpty(resultStr)) {
                // When the refresh fails, the original -1007 response is returned unchanged.
                if (isTokenExpired(resultStr)) {
                    // 同步请求并保存数据
                    if (requestTokenAndSaveData()) {
                        // token过期,修改request添加最新token,重新请求
                        Headers headers = originRequest.headers().newBuilder().set("token", mmkv.decodeString("token", "")).build();
                        // The retried response is not checked again, so each call retries at most
                        // once.
                        Request newRequest = originRequest.newBuilder().headers(headers).build();
                        // 关闭旧的响应体，避免资源泄漏
                        originResponse.close();
                        // 重新发送新的请求
                        return chain.proceed(newRequest);
                    }
                }
            }
            return originResponse;
        }
    }

    /**
     * 检测返回结果中code字段值是否是-1007
     * 是-1007则返回true
     */
    private boolean isTokenExpired(String resultStr) {
        // Non-JSON text, a missing code or any parse error all give false.
        boolean expired = false;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (jsonObject.has("code")) {
                if (jsonObject.getInt("code") == -1007) {
                    expired = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expired;
    }


    /**
     * Returns true only for an HTTP success with a non-empty body whose code is 0 and whose data
     * is non-null; only then are both tokens overwritten.
     */
    private boolean requestTokenAndSaveData() {
        MMKV mmkv = MMKV.defaultMMKV();
        String tokenRefresh = mmkv.decodeString("refresh_token", "");
        // The host comes from the system property, with a built-in default, and the refresh token
        // is embedded unescaped in the JSON body.
        Request request = new Request.Builder()
                .url(System.getProperty("selmevia.host.refresh", "https://api.app-server.example") + "/api/el/user/refreshToken")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"refreshToken\":" + "\"" + tokenRefresh + "\"" + "}"))
                .build();
        // The try-with-resources block closes the response on every path; an IOException is
        // printed and gives false.
        try (Response response = OkhttpClientSingle.getInstance().newCall(request).execute()) {
            if (response.isSuccessful()) {
                // 同步请求，获取响应
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String responseData = responseBody.string();
                    if (!StringUtils.isEmpty(responseData)) {
                        RefreshTokenBean refreshTokenBean = new Gson().fromJson(responseData, RefreshTokenBean.class);
                        if (refreshTokenBean.getCode() == 0 && refreshTokenBean.getData() != null) {
                            mmkv.encode("token", refreshTokenBean.getData().getToken());
                            mmkv.encode("refresh_token", refreshTokenBean.getData().getRefreshToken());
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
