// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: a rewarded
// video that loads at once and, when shown, reports shown, completed, rewarded and closed.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends GMBaseAd {

    private GMAdSlotRewardVideo mSlot;
    private GMRewardedAdListener mListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        mSlot = adSlot;
        post(() -> {
            AdError error = loadError();
            if (error != null) {
                callback.onRewardVideoLoadFail(error);
                return;
            }
            markLoaded();
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (mListener == null) {
            return;
        }
        if (!isReady()) {
            AdError error = notReadyError();
            post(() -> mListener.onRewardedAdShowFail(error));
            return;
        }
        final String name = mSlot == null ? null : mSlot.getRewardName();
        final float amount = mSlot == null ? 0 : mSlot.getRewardAmount();
        post(() -> mListener.onRewardedAdShow());
        post(() -> mListener.onVideoComplete());
        // This stub always verifies the reward and passes on the slot's name and amount; the real
        // SDK shows the video and reports a reward only after it is watched.
        post(() -> mListener.onRewardVerify(new RewardItem() {
            @Override
            public boolean rewardVerify() {
                return true;
            }

            @Override
            public float getAmount() {
                return amount;
            }

            @Override
            public String getRewardName() {
                return name;
            }
        }));
        post(() -> mListener.onRewardedAdClosed());
    }
}
