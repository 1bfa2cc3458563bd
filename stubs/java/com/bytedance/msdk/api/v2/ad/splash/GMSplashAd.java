// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: a splash ad that
// loads at once and, when shown in a container, adds an empty view and reports shown and dismissed.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends GMBaseAd {

    private GMSplashAdListener mListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMSplashAdLoadCallback callback) {
        post(() -> {
            AdError error = loadError();
            if (error != null) {
                callback.onSplashAdLoadFail(error);
                return;
            }
            markLoaded();
            callback.onSplashAdLoadSuccess();
        });
    }

    public void showAd(ViewGroup container) {
        if (!isReady() || container == null) {
            AdError error = notReadyError();
            if (mListener != null) {
                post(() -> mListener.onAdShowFail(error));
            }
            return;
        }
        container.removeAllViews();
        container.addView(new View(container.getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            post(() -> mListener.onAdShow());
            post(() -> mListener.onAdDismiss());
        }
    }
}
