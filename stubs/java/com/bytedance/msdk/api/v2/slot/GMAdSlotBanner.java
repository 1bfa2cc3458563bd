// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the settings of
// a banner slot.
package com.bytedance.msdk.api.v2.slot;

/**
 * GMBannerAd.loadAd ignores this slot, so its settings change nothing here, unlike the GroMore
 * SDK.
 */
public class GMAdSlotBanner extends GMAdSlotBase {

    boolean mAllowShowCloseBtn;

    public static class Builder {
        private final GMAdSlotBanner mSlot = new GMAdSlotBanner();

        public Builder setImageAdSize(int width, int height) {
            mSlot.mImageAdWidth = width;
            mSlot.mImageAdHeight = height;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            mSlot.mAllowShowCloseBtn = allow;
            return this;
        }

        public Builder setMuted(boolean muted) {
            mSlot.mMuted = muted;
            return this;
        }

        public Builder setUserID(String userID) {
            mSlot.mUserID = userID;
            return this;
        }

        public GMAdSlotBanner build() {
            return mSlot;
        }
    }
}
