// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: a banner that
// loads at once; its view is an empty view, and the listener hears onAdShow when it is attached.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends GMBaseAd {

    private GMBannerAdListener mListener;
    private View mBannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        post(() -> {
            AdError error = loadError();
            if (error != null || mActivity == null) {
                callback.onAdFailedToLoad(error != null ? error : notReadyError());
                return;
            }
            mBannerView = new FrameLayout(mActivity);
            mBannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mListener != null && !isDestroyed()) {
                        mListener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            markLoaded();
            callback.onAdLoaded();
        });
    }

    /** The banner's view once loaded, else null. */
    public View getBannerView() {
        return isReady() ? mBannerView : null;
    }

    @Override
    public void destroy() {
        super.destroy();
        mBannerView = null;
    }
}
