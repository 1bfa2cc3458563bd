/*
 * Loads a rewarded video through the mediation SDK and shows it as soon as it is cached. If the
 * SDK's remote settings are not loaded yet, loadAdWithCallback defers loadAd until they arrive.
 * loadAd builds a muted portrait slot with the cached user id, requests the ad, and on caching
 * attaches a playback listener and shows it on the held activity. The caller's listener hears
 * about closing, video completion, a verified reward, and failures. destroy releases the settings
 * callback and the ad, and the print methods log per-source load details and the shown ad's ECPM.
 */
package com.selmevia.app.utils.ad.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.hjq.gson.factory.GsonFactory;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.config.AdConstant;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.utils.ad.listener.AdListener;

import java.util.List;

public class AdRewardManager {
    private static final String TAG = AdRewardManager.class.getSimpleName();

    private GMRewardAd mGMRewardAd;
    private Activity mActivity;
    /**
     * Stored so destroy can unregister it when the settings never arrived.
     */
    private GMSettingConfigCallback mConfigCallback;

    public AdRewardManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Null until loadAd has run.
     */
    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }


    public void loadAdWithCallback(AdListener.OnRewardAdListener listener) {
        // With settings loaded the request goes out at once. Otherwise loadAd runs only when the
        // SDK calls configLoad.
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

    private void loadAd(AdListener.OnRewardAdListener listener) {
        // Each load creates a new ad object for the activity and the configured reward slot id,
        // and stores it in the field.
        mGMRewardAd = new GMRewardAd(mActivity, AdConstant.REWARD_ID.value());
        //从本地缓存的用户信息中获取userId
        String s = MMKV.defaultMMKV().decodeString("user_info");
        // Needs the cached "user_info" JSON. With nothing stored, Gson returns null and an
        // empty user id is used below.
        UserInfoBean user_info = GsonFactory.getSingletonGson().fromJson(s, UserInfoBean.class);
        // Muted with volume zero, played without a SurfaceView, in portrait, with bid results
        // reported back. The reward name is set and the amount is zero.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("积分") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID(user_info != null ? user_info.getUserId() : "")//用户id
                .setUseSurfaceView(false) //不使用SurfaceView播放视频
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //设置期望视频播放的方向为竖屏
                .setBidNotify(true)
                .build();
        mGMRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                //广告数据加载成功回调
                printLoadAdInfo();
                // Also runs after a successful load, so the per-source load list is logged in both
                // outcomes.
                printLoadFailAdnInfo();
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                //广告数据加载失败回调
                printLoadFailAdnInfo();
            }

            /**
             * 广告缓存成功回调  在这个回调的时候进行广告展示
             */
            @Override
            public void onRewardVideoCached() {
                // Set before showRewardAd, or the reward, close and error events of this display
                // would be lost.
                getGMRewardAd().setRewardAdListener(new GMRewardedAdListener() {
                    //广告的展示回调,当广告成功展示时触发
                    @Override
                    public void onRewardedAdShow() {
                        Logger.t(TAG).i("onRewardedAdShow......");
                    }

                    //广告展示失败回调
                    @Override
                    public void onRewardedAdShowFail(AdError adError) {
                        Logger.t(TAG).i("onRewardedAdShowFail....：%s", adError.message);
                        // A show failure reaches the caller as error(), the same call used for a
                        // video error and an unverified reward.
                        listener.error();
                    }

                    //广告的点击回调,当广告被点击时触发
                    @Override
                    public void onRewardClick() {
                        Logger.t(TAG).i("onRewardClick....");
                    }

                    /**
                     * 广告的关闭回调,当广告被关闭时触发
                     */
                    @Override
                    public void onRewardedAdClosed() {
                        Logger.t(TAG).i("onRewardedAdClosed....");
                        // Closing is reported separately from the reward, so a caller can get both
                        // reward() and onAdClose() for one display.
                        listener.onAdClose();
                    }

                    //视频广告播放完毕回调
                    @Override
                    public void onVideoComplete() {
                        Logger.t(TAG).i("onVideoComplete....");
                        // Completion of playback is forwarded on its own and does not by itself
                        // grant the reward.
                        listener.onVideoComplete();
                    }

                    //视频广告播放错误回调
                    @Override
                    public void onVideoError() {
                        Logger.t(TAG).i("onVideoError....");
                        // A playback error goes to error(), just like a show failure.
                        listener.error();
                    }

                    //激励视频播放完毕，验证是否有效发放奖励的回调
                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        Logger.t(TAG).i("onRewardVerify....%s,   %s", rewardItem.getRewardName(), rewardItem.getAmount());
                        // reward() fires only when the verify callback reports a valid reward, else error().
                        if (rewardItem.rewardVerify()) {
                            listener.reward();
                        } else {
                            listener.error();
                        }
                    }

                    //触发跳过时的回调
                    @Override
                    public void onSkippedVideo() {
                        Logger.t(TAG).i("Admob广告不存在该回调....");
                    }

                });
                // Display starts the moment caching finishes, so the caller never makes a separate
                // show call.
                getGMRewardAd().showRewardAd(mActivity);
                // Logs right after showing, and returns early when no ECPM is reported for the
                // shown ad.
                printShowAdInfo();
            }
        });
    }

    /**
     * Clears mActivity, so printShowAdInfo must not be called after destroy.
     */
    public void destroy() {
        if (mConfigCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(mConfigCallback);
            mConfigCallback = null;
        }
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        mActivity = null;
    }

    public void printLoadAdInfo() {
        if (mGMRewardAd == null) {
            return;
        }
    }

    public void printLoadFailAdnInfo() {
        if (mGMRewardAd == null) {
            return;
        }
        //各广告源的加载信息
        List<GMAdEcpmInfo> noBidAdInfoList = mGMRewardAd.getAdLoadInfoList();
        Log.d(TAG, "reward ad loadinfos: " + noBidAdInfoList);
    }

    public void printShowAdInfo() {
        if (mGMRewardAd == null) {
            return;
        }
        //广告信息展示
        GMAdEcpmInfo bestEcpm = mGMRewardAd.getShowEcpm();
        if (bestEcpm == null) {
            return;
        }
        // Passes the network slot id, network name and pre-bid ECPM as format arguments to the
        // app_name string resource, then logs the result through the SDK logger.
        String content = mActivity.getString(
                R.string.app_name,
                bestEcpm.getAdNetworkRitId(),
                bestEcpm.getAdnName(),
                bestEcpm.getPreEcpm()
        );
        com.bytedance.msdk.adapter.util.Logger.e(TAG, content);
    }
}
