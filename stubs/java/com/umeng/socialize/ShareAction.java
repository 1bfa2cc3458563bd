// Stand-in for the Umeng share service (com.umeng); it computes nothing: one share; share()
// reports onStart and then onResult (success) to its callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity mActivity;
    private UMImage mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Unlike Umeng, whose share() passes the media to the platform's app, this sends nothing: the
     * activity and media go unread, and with no callback nothing happens.
     */
    public void share() {
        final UMShareListener callback = mCallback;
        final SHARE_MEDIA platform = mPlatform;
        if (callback == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.onStart(platform));
        handler.post(() -> {
            if (platform == null) {
                callback.onError(null, new IllegalStateException("no platform"));
            } else {
                callback.onResult(platform);
            }
        });
    }
}
