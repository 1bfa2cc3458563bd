/*
 * Loads a full-screen interstitial ad through the mediation SDK and shows it as soon as it is
 * cached. loadAdWithCallback waits for the SDK's remote settings when they are not yet loaded,
 * then runs loadAd. loadAd builds a slot carrying the cached user id, requests the ad, and on
 * caching attaches show listeners and displays the ad on the held activity. The caller's listener
 * hears only about failures, through error(). destroy releases the settings callback and the ad,
 * and the print methods log per-source load details and the shown ad's ECPM.
 */
package com.selmevia.app.utils.ad.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.hjq.gson.factory.GsonFactory;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.config.AdConstant;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.utils.ad.listener.AdListener;

import java.util.List;

public class AdInterstitialManager {
    private static final String TAG = AdInterstitialManager.class.getSimpleName();

    private GMInterstitialFullAd mGMInterstitialFullAd;
    private Activity mActivity;
    /**
     * Kept in a field so destroy can unregister it if the settings never arrive before the screen
     * goes away.
     */
    private GMSettingConfigCallback mConfigCallback;

    public AdInterstitialManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Null until loadAd has run.
     */
    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    public void loadAdWithCallback(AdListener.OnInterstitialAdListener listener) {
        // If the settings are already loaded the request starts now. Otherwise the load waits for
        // configLoad, and nothing happens until the SDK delivers them.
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

    private void loadAd(AdListener.OnInterstitialAdListener listener) {
        // Each load creates a new ad object, bound to the activity and the configured interstitial
        // slot id, and stores it in the field.
        mGMInterstitialFullAd = new GMInterstitialFullAd(mActivity, AdConstant.INTERSTITIAL_FULL_ID.value());
        //从本地缓存的用户信息中获取userId
        String s = MMKV.defaultMMKV().decodeString("user_info");
        // Reads the cached "user_info" JSON. With no value stored, Gson returns null and
        // an empty user id is set below.
        UserInfoBean user_info = GsonFactory.getSingletonGson().fromJson(s, UserInfoBean.class);

        // Asks for a muted portrait ad at 600 by 600 with bid results reported back. A reward name
        // is set, but the amount is zero.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0f) //设置 代码位的音量配置
                .setUserID(user_info != null ? user_info.getUserId() : "") //用户id
                .setRewardName("积分") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setBidNotify(true)
                .build();
        mGMInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                //广告数据加载成功回调
                printLoadAdInfo();
                // Also runs after a successful load, so the per-source load list is logged either
                // way.
                printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                //广告数据加载失败回调
                printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                //广告缓存成功后设置监听并展示广告
                getGMInterstitialFullAd().setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                    @Override
                    public void onInterstitialFullShow() {
                    }

                    @Override
                    public void onInterstitialFullShowFail(AdError adError) {
                        // A show failure and a video error both map to listener.error(). Shows,
                        // clicks, closing and completion are not passed to the caller.
                        listener.error();
                    }

                    @Override
                    public void onInterstitialFullClick() {
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                    }

                    @Override
                    public void onVideoError() {
                        listener.error();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {

                    }
                });
                // Display starts the moment caching finishes, so callers have no separate show
                // step.
                getGMInterstitialFullAd().showAd(mActivity);
                // Logs right after showing, and returns early when the SDK reports no ECPM for the
                // shown ad.
                printShowAdInfo();
            }
        });
    }

    /**
     * Clears mActivity, so printShowAdInfo must not run after this.
     */
    public void destroy() {
        if (mConfigCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(mConfigCallback);
            mConfigCallback = null;
        }
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
        }
        mActivity = null;
    }

    public void printLoadAdInfo() {
        if (mGMInterstitialFullAd == null) {
            return;
        }
    }

    public void printLoadFailAdnInfo() {
        if (mGMInterstitialFullAd == null) {
            return;
        }
        //各广告源的加载信息
        List<GMAdEcpmInfo> noBidAdInfoList = mGMInterstitialFullAd.getAdLoadInfoList();
        Log.d(TAG, "InterstitialFull ad loadinfos: " + noBidAdInfoList);
    }

    public void printShowAdInfo() {
        if (mGMInterstitialFullAd == null) {
            return;
        }
        //广告信息展示
        GMAdEcpmInfo bestEcpm = mGMInterstitialFullAd.getShowEcpm();
        if (bestEcpm == null) {
            return;
        }
        // Passes the network slot id, network name and pre-bid ECPM as format arguments to the
        // app_name string resource, then logs the result.
        String content = mActivity.getString(
                R.string.app_name,
                bestEcpm.getAdNetworkRitId(),
                bestEcpm.getAdnName(),
                bestEcpm.getPreEcpm()
        );
        Logger.e(TAG, content);
    }
}
