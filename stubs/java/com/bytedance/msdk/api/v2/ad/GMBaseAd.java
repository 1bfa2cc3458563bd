// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: what every ad
// object shares: its unit id, the load check, main-thread delivery of callbacks, and destroy.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.ArrayList;
import java.util.List;

public abstract class GMBaseAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    protected Activity mActivity;
    private boolean mLoaded;
    private boolean mDestroyed;

    protected GMBaseAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    /** Why this ad cannot load, or null when it can. */
    protected AdError loadError() {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            return new AdError(AdError.ERROR_CODE_NOT_INIT, "sdk not initialized");
        }
        if (TextUtils.isEmpty(mAdUnitId)) {
            return new AdError(AdError.ERROR_CODE_AD_UNIT_ID, "ad unit id is empty");
        }
        return null;
    }

    protected void markLoaded() {
        mLoaded = true;
    }

    public boolean isReady() {
        return mLoaded && !mDestroyed;
    }

    protected AdError notReadyError() {
        return new AdError(AdError.ERROR_CODE_NOT_READY, mDestroyed ? "ad destroyed" : "ad not loaded");
    }

    /** Runs the callback later on the main thread, unless the ad is destroyed by then. */
    protected void post(Runnable callback) {
        mHandler.post(() -> {
            if (!mDestroyed) {
                callback.run();
            }
        });
    }

    public List<GMAdEcpmInfo> getAdLoadInfoList() {
        return new ArrayList<>();
    }

    /** The stand-in has no price information. */
    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public void destroy() {
        mDestroyed = true;
        mActivity = null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
