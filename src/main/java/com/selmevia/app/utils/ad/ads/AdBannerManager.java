package com.selmevia.app.utils.ad.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.selmevia.app.config.AdConstant;
import com.selmevia.app.utils.ad.listener.AdListener;

/**
 * Loads a banner and tells the caller when its view is ready to be added (onShow) or when it
 * failed (error). The GMBannerAd exists before either callback, since callers destroy it on
 * error. It is bound to one Activity until destroy().
 */
public class AdBannerManager {
    private static final String TAG = AdBannerManager.class.getSimpleName();

    private GMBannerAd mBannerAd;
    private Activity mActivity;
    private GMSettingConfigCallback mConfigCallback;

    public AdBannerManager(Activity activity) {
        mActivity = activity;
    }

    public GMBannerAd getBannerAd() {
        return mBannerAd;
    }

    public void loadAdWithCallback(AdListener.OnBannerAdListener listener) {
        // Before the mediation config is ready, loading waits for the SDK's config callback.
        // Otherwise it loads at once.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd(listener);
        } else {
            mConfigCallback = new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    loadAd(listener);
                }
            };
            GMMediationAdSdk.registerConfigCallback(mConfigCallback);
        }
    }

    private void loadAd(AdListener.OnBannerAdListener listener) {
        // Each load makes a new ad object and replaces the reference that destroy() uses.
        mBannerAd = new GMBannerAd(mActivity, AdConstant.BANNER_ID.value());
        mBannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "banner show failed: " + adError);
                listener.error();
            }
        });
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setImageAdSize(320, 150)
                .setAllowShowCloseBtn(true)
                .build();
        mBannerAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.d(TAG, "banner load failed: " + adError);
                listener.error();
            }

            @Override
            public void onAdLoaded() {
                // The banner view exists from here on, so the caller can add it.
                listener.onShow();
            }
        });
    }

    /**
     * Releases the banner; no callback reaches the caller after this.
     */
    public void destroy() {
        if (mConfigCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(mConfigCallback);
            mConfigCallback = null;
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mActivity = null;
    }
}
