// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: a full-screen
// interstitial that loads at once and, when shown, reports shown, completed and closed.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {

    private GMInterstitialFullAdListener mListener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        post(() -> {
            AdError error = loadError();
            if (error != null) {
                callback.onInterstitialFullLoadFail(error);
                return;
            }
            markLoaded();
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        if (mListener == null) {
            return;
        }
        if (!isReady()) {
            AdError error = notReadyError();
            post(() -> mListener.onInterstitialFullShowFail(error));
            return;
        }
        // This stub queues all four callbacks at once and shows nothing; the real SDK opens an ad
        // screen and reports closed when the user closes it.
        post(() -> mListener.onInterstitialFullShow());
        post(() -> mListener.onAdOpened());
        post(() -> mListener.onVideoComplete());
        post(() -> mListener.onInterstitialFullClosed());
    }
}
