/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * One request: the api object gives the path (getApi), the host (getHost when it is an
 * IRequestHost, else the configured server's) and the parameters (its non-static fields, except
 * those marked @HttpIgnore and those that are null). The request is sent through the configured
 * OkHttp client; the reply is parsed by the configured IRequestHandler into the listener's type
 * argument and delivered on the main thread.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final String TAG = "EasyHttp";

    private final LifecycleOwner mLifecycleOwner;
    private volatile boolean mOwnerDestroyed;

    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public abstract HttpMethod getRequestMethod();

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public String getRequestHost() {
        if (mRequestApi instanceof IRequestHost) {
            return ((IRequestHost) mRequestApi).getHost();
        }
        return EasyConfig.getInstance().getServer().getHost();
    }

    /** host + path, e.g. "https://api.app-backend.example" + "/api/el/task/tasks". */
    public String getRequestUrl() {
        return getRequestHost() + mRequestApi.getApi();
    }

    public BodyType getBodyType() {
        if (mRequestApi instanceof IRequestType) {
            return ((IRequestType) mRequestApi).getBodyType();
        }
        return EasyConfig.getInstance().getServer().getBodyType();
    }

    public CacheMode getCacheMode() {
        if (mRequestApi instanceof IRequestCache) {
            CacheMode mode = ((IRequestCache) mRequestApi).getCacheMode();
            if (mode != null) {
                return mode;
            }
        }
        return CacheMode.DEFAULT;
    }

    public long getCacheTime() {
        if (mRequestApi instanceof IRequestCache) {
            return ((IRequestCache) mRequestApi).getCacheTime();
        }
        return Long.MAX_VALUE;
    }

    /**
     * Sends the request. onStart, then onSucceed (every parsed reply) or onFail (network or parse
     * error), then onEnd, all on the main thread.
     */
    public void request(OnHttpListener<?> listener) {
        if (mRequestApi == null) {
            throw new IllegalArgumentException("The request api has not been set");
        }
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        OnHttpListener callback = listener;

        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        collectParams(mRequestApi, params);
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }
        Request request = createRequest(params, headers, listener);
        if (config.isLogEnabled()) {
            Log.d(TAG, request.method() + " " + request.url() + " " + params.getParams());
        }
        Type type = getReplyType(listener);
        CacheMode cacheMode = getCacheMode();
        Call call = config.getClient().newCall(request);
        observeOwner(call);

        post(() -> callback.onStart(call));

        if (cacheMode == CacheMode.USE_CACHE_FIRST) {
            Object cache = handler.readCache(this, type, getCacheTime());
            if (cache != null) {
                post(() -> {
                    callback.onSucceed(cache);
                    callback.onEnd(call);
                });
                // The network still refreshes the cache, without telling the listener.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try (Response r = response) {
                            handler.writeCache(HttpRequest.this, r, handler.requestSucceed(HttpRequest.this, r, type));
                        } catch (Exception ignored) {
                            // the cached reply stays
                        }
                    }
                });
                return;
            }
        }

        // The call is made once, and an IOException goes straight to fail. EasyHttp can instead
        // repeat a failed call as many times as its configured retry count allows.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, callback, type, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try (Response r = response) {
                    result = handler.requestSucceed(HttpRequest.this, r, type);
                    if (cacheMode != CacheMode.DEFAULT) {
                        handler.writeCache(HttpRequest.this, r, result);
                    }
                } catch (Exception e) {
                    fail(call, callback, type, e);
                    return;
                }
                if (config.isLogEnabled()) {
                    Log.d(TAG, "reply of " + call.request().url() + ": " + result);
                }
                post(() -> {
                    callback.onSucceed(result);
                    callback.onEnd(call);
                });
            }
        });
    }

    private void fail(Call call, OnHttpListener callback, Type type, Exception e) {
        IRequestHandler handler = EasyConfig.getInstance().getHandler();
        if (EasyConfig.getInstance().isLogEnabled()) {
            Log.w(TAG, "request " + call.request().url() + " failed", e);
        }
        if (getCacheMode() == CacheMode.USE_CACHE_AFTER_FAILURE) {
            Object cache = handler.readCache(this, type, getCacheTime());
            if (cache != null) {
                post(() -> {
                    callback.onSucceed(cache);
                    callback.onEnd(call);
                });
                return;
            }
        }
        Exception exception = handler.requestFail(this, e);
        post(() -> {
            callback.onFail(exception);
            callback.onEnd(call);
        });
    }

    private Request createRequest(HttpParams params, HttpHeaders headers, OnHttpListener<?> listener) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        String url = getRequestUrl();
        if (getRequestMethod() == HttpMethod.GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (params.isMultipart()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                Object value = param.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    multipart.addFormDataPart(param.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file));
                } else {
                    // In this stub, only File values become file parts; any other value, a list of
                    // files included, is sent as its String.valueOf text. EasyHttp also uploads
                    // other kinds of values as parts, lists of files among them.
                    multipart.addFormDataPart(param.getKey(), String.valueOf(value));
                }
            }
            body = multipart.build();
            if (listener instanceof OnUpdateListener) {
                body = new ProgressBody(body, (OnUpdateListener<?>) listener);
            }
        } else if (getBodyType() == BodyType.JSON) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                    GsonFactory.getSingletonGson().toJson(params.getParams()));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    /** Every non-static, non-synthetic field of the api object (and its superclasses), skipping @HttpIgnore. */
    private static void collectParams(Object api, HttpParams params) {
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // In this stub, every collected field becomes a parameter under its own field
                    // name. EasyHttp also reads @HttpRename, which sends a field under another
                    // key, and @HttpHeader, which sends a field as a header instead of a
                    // parameter.
                    params.put(field.getName(), field.get(api));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The reply type: the type argument the listener's class gives to OnHttpListener (an anonymous
     * HttpCallback&lt;HttpData&lt;X&gt;&gt; gives HttpData&lt;X&gt;). Object when the class gives none.
     */
    static Type getReplyType(Object listener) {
        Type type = findTypeArgument(listener.getClass());
        return type != null ? type : Object.class;
    }

    private static Type findTypeArgument(Class<?> clazz) {
        if (clazz == null || clazz == Object.class) {
            return null;
        }
        Type[] interfaces = clazz.getGenericInterfaces();
        Type[] candidates = new Type[interfaces.length + 1];
        candidates[0] = clazz.getGenericSuperclass();
        System.arraycopy(interfaces, 0, candidates, 1, interfaces.length);
        for (Type candidate : candidates) {
            if (candidate instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) candidate;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                Type[] arguments = parameterized.getActualTypeArguments();
                if (OnHttpListener.class.isAssignableFrom(raw) && arguments.length == 1
                        && !(arguments[0] instanceof java.lang.reflect.TypeVariable)
                        && !(arguments[0] instanceof java.lang.reflect.WildcardType)) {
                    return arguments[0];
                }
            }
        }
        for (Type candidate : candidates) {
            Class<?> raw = candidate instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) candidate).getRawType()
                    : candidate instanceof Class ? (Class<?>) candidate : null;
            if (raw != null && OnHttpListener.class.isAssignableFrom(raw) && raw != OnHttpListener.class) {
                Type found = findTypeArgument(raw);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * At the owner's ON_DESTROY the call is cancelled and nothing is delivered after, even when the
     * owner then starts a new lifecycle (a fragment destroyed with its screen does).
     */
    private void observeOwner(Call call) {
        if (mLifecycleOwner == null) {
            return;
        }
        Lifecycle lifecycle = mLifecycleOwner.getLifecycle();
        Runnable observe = () -> lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mOwnerDestroyed = true;
                    call.cancel();
                    lifecycle.removeObserver(this);
                }
            }
        });
        // A lifecycle is observed on the main thread only.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(observe);
        }
    }

    /** Runs a callback on the main thread unless the lifecycle owner has been destroyed by then. */
    protected void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mOwnerDestroyed || mLifecycleOwner != null
                    && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            runnable.run();
        });
    }

    /** Reports the upload progress (0-100) of a multipart body to an OnUpdateListener. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody mBody;
        private final OnUpdateListener<?> mListener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long mWritten;
                private int mProgress = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    int progress = total > 0 ? (int) (mWritten * 100 / total) : 0;
                    if (progress != mProgress) {
                        mProgress = progress;
                        post(() -> mListener.onProgress(progress));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            buffered.flush();
        }
    }
}
