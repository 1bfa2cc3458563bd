/*
 * Signs and transforms JSON traffic in both directions. As a request-argument hook it puts the
 * stored token into the headers. As an OkHttp interceptor it re-posts each request that has a body
 * as {"requestData":"<AES text>"}, except the three upload paths, which go out unchanged.
 * Refresh-token calls get a body built from the stored refresh token instead. On the way back, a
 * code-0 response has its encrypted "data" string decrypted and put back as an array, an object or
 * plain text. The rebuilt text then replaces the consumed body.
 */
package com.selmevia.app.http.interceptor;

import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.utils.AesEncryptUtils;
import com.selmevia.base.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:修改请求参数
 */
public class BodyInterceptor implements Interceptor, IRequestInterceptor {

    /**
     * Tag for the Logger calls below.
     */
    private final String TAG = BodyInterceptor.class.getSimpleName();
    //注意我们上传的都是json格式的

    private String mMediaType = "application/json";

    /**
     * Runs for requests built through the request library, before the OkHttp chain; it sends an
     * empty token header when none is stored.
     */
    @Override
    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams httpParams, HttpHeaders httpHeaders) {
        //Headers 头部添加Token
        String token = MMKV.defaultMMKV().decodeString("token", "");
        // Logs only whether a token exists, masking its value.
        Logger.t(TAG).i("Token：%s", StringUtils.isEmpty(token) ? "" : "******");
        httpHeaders.put("token", token);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Requests without a body, such as GETs, pass through untouched, and their responses skip
        // the decryption below as well.
        if (request.body() == null) {
            return chain.proceed(request);
        }

        // The checks below match substrings of the full URL, query string included.
        String methodUrl = request.url().toString();
        Response response;

        // 如果是上传图片和证书，则不做AES加密
        if (methodUrl.contains("api/el/user/upLoadImg")
                || methodUrl.contains("api/el/pt/paymentUrlUpload")
                || methodUrl.contains("api/el/bp/uploadCert")) {
            // 继续处理原始请求
            response = chain.proceed(request);
        } else {

            Request.Builder builder = request.newBuilder();

            Request newRequest;
            // For refresh calls the original body is discarded and rebuilt from the stored refresh
            // token; with none stored it sends {"refreshToken":""}.
            if (methodUrl.contains("refreshToken")) {
                String jsonBody =
                        "{" +
                                "\"refreshToken\":" + "\"" + MMKV.defaultMMKV().decodeString("refresh_token", "") + "\"" +
                                "}";
                // The AES output is concatenated into the JSON unescaped, so it must hold no quote
                // or backslash; for example the token abc becomes {"refreshToken":"abc"} before it
                // is encrypted and wrapped.
                newRequest = builder.post(RequestBody.create(MediaType.get(mMediaType), "{\"requestData\":\"" + AesEncryptUtils.initBody(jsonBody) + "\"}")).build();
            } else {
                // 读取原始请求体内容后再加密
                Buffer bodyBuffer = new Buffer();
                // Copies the original body into a buffer so it can be read as UTF-8 text.
                request.body().writeTo(bodyBuffer);
                // The rebuilt request is always a POST with a JSON media type, whatever the
                // original method or content type was.
                newRequest = builder.post(RequestBody.create(MediaType.get(mMediaType), "{\"requestData\":\"" + AesEncryptUtils.initBody(bodyBuffer.readUtf8()) + "\"}")).build();
            }
            response = chain.proceed(newRequest);
        }

        //拿到请求结果
        String dataStr = new String(response.body().bytes());
        //请求结果结束
        MediaType mediaType = response.body().contentType();

        //修改响应体 - 如果结果成功就解析返回的字符串
        try {
            JSONObject object = new JSONObject(dataStr);
            // Only code 0 with a data key is rewritten; other codes keep the raw text, and a
            // missing code throws and is caught below.
            if (object.getInt("code") == 0 && object.has("data")) {
                String encryptedData = object.getString("data");
                // Skips empty data and the literal text "null", which getString returns for a JSON
                // null.
                if (!StringUtils.isEmpty(encryptedData) && !encryptedData.equals("null")) {
                    String decrypt = AesEncryptUtils.decrypt(encryptedData);
                    //AES解密end
                    object.remove("data");
                    // The first character picks the type: "[1,2]" gives a JSONArray, "{...}" a
                    // JSONObject, anything else a string; an empty decrypted string throws here
                    // and the raw text is returned.
                    String firstChar = decrypt.substring(0, 1);
                    if (firstChar.equals("[")) {
                        object.put("data", new JSONArray(decrypt));
                    } else if (firstChar.equals("{")) {
                        object.put("data", new JSONObject(decrypt));
                    } else {
                        object.put("data", decrypt);
                    }
                }
                // Re-serialized even when data was empty, so the envelope reaches the caller in
                // its original form.
                dataStr = String.valueOf(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needed because bytes() consumed the original body; the original media type is kept.
        ResponseBody body = ResponseBody.create(mediaType, dataStr);
        return response.newBuilder().body(body).build();
    }
}
