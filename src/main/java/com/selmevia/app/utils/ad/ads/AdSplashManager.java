package com.selmevia.app.utils.ad.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.selmevia.app.utils.ad.listener.AdListener;

/**
 * Loads the splash ad and tells the caller when to show it (onShow) and when the splash flow is
 * over (onNext). onNext is called exactly once: after the ad is dismissed or skipped, and on every
 * failure (no mediation config in time, load failure or timeout, show failure). Nothing is called
 * after destroy().
 */
public class AdSplashManager {
    private static final String TAG = AdSplashManager.class.getSimpleName();

    /** The longest wait (ms) for the config and the load before the splash moves on. */
    private static final int TIMEOUT = 3500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private GMSplashAd mSplashAd;
    private AdListener.OnSplashListener mListener;
    private GMSettingConfigCallback mConfigCallback;
    private boolean mFinished;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "splash ad timed out");
            next();
        }
    };

    public AdSplashManager(Activity activity) {
        mActivity = activity;
    }

    public GMSplashAd getSplashAd() {
        return mSplashAd;
    }

    public void loadSplashAd(String adUnitId, AdListener.OnSplashListener listener) {
        mListener = listener;
        mFinished = false;
        mHandler.postDelayed(mTimeoutRunnable, TIMEOUT);
        // Before the mediation config is ready, loading waits for the SDK's config callback; the
        // timeout above moves on if it never comes.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd(adUnitId);
        } else {
            mConfigCallback = new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    loadAd(adUnitId);
                }
            };
            GMMediationAdSdk.registerConfigCallback(mConfigCallback);
        }
    }

    private void loadAd(String adUnitId) {
        if (mFinished || mActivity == null) {
            return;
        }
        mSplashAd = new GMSplashAd(mActivity, adUnitId);
        mSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
                // Once the ad is on screen its own dismiss or skip ends the splash.
                mHandler.removeCallbacks(mTimeoutRunnable);
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "splash ad show failed: " + adError);
                next();
            }

            @Override
            public void onAdSkip() {
                next();
            }

            @Override
            public void onAdDismiss() {
                next();
            }
        });

        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(metrics.widthPixels, metrics.heightPixels)
                .setTimeOut(TIMEOUT)
                .setSplashPreLoad(true)
                .build();
        mSplashAd.loadAd(adSlot, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.d(TAG, "splash ad load failed: " + adError);
                next();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                if (!mFinished && mListener != null) {
                    mListener.onShow();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                Log.d(TAG, "splash ad load timed out");
                next();
            }
        });
    }

    /** Ends the splash flow once. */
    private void next() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mConfigCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(mConfigCallback);
            mConfigCallback = null;
        }
        if (mListener != null) {
            mListener.onNext();
        }
    }

    /**
     * Stops every pending callback; the caller is told nothing more.
     */
    public void destroy() {
        mFinished = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mConfigCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(mConfigCallback);
            mConfigCallback = null;
        }
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
        mListener = null;
        mActivity = null;
    }
}
