/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file through the configured OkHttp client:
 * download(owner).method(GET).file(f).url(u).listener(l).start(). The listener hears
 * onStart, onProgress (0-100), onComplete or onError, then onEnd, on the main thread.
 */
public final class DownloadRequest {

    private final LifecycleOwner mLifecycleOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        File file = mFile;
        OnDownloadListener listener = mListener;
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mMethod == HttpMethod.POST) {
            builder.post(RequestBody.create(null, new byte[0]));
        } else {
            builder.get();
        }
        Call call = EasyConfig.getInstance().getClient().newCall(builder.build());
        post(() -> listener.onStart(file));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishWithError(file, listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("Download failed with HTTP " + r.code());
                    }
                    save(r.body(), file, listener);
                } catch (IOException e) {
                    finishWithError(file, listener, e);
                    return;
                }
                post(() -> {
                    listener.onComplete(file);
                    listener.onEnd(file);
                });
            }
        });
    }

    private void save(ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(() -> listener.onProgress(file, progress));
                }
            }
        }
        if (lastProgress != 100) {
            post(() -> listener.onProgress(file, 100));
        }
    }

    private void finishWithError(File file, OnDownloadListener listener, Exception e) {
        post(() -> {
            listener.onError(file, e);
            listener.onEnd(file);
        });
    }

    /**
     * Callbacks are dropped once the owner is destroyed, but the call itself is never cancelled,
     * so the file keeps downloading; the library cancels the request when the owner's lifecycle
     * ends.
     */
    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mLifecycleOwner != null
                    && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            runnable.run();
        });
    }
}
