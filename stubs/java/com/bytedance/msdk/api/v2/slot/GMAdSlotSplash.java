// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the settings of
// a splash slot.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash extends GMAdSlotBase {

    int mTimeOut = 3500;
    boolean mSplashPreLoad;

    public static class Builder {
        private final GMAdSlotSplash mSlot = new GMAdSlotSplash();

        public Builder setImageAdSize(int width, int height) {
            mSlot.mImageAdWidth = width;
            mSlot.mImageAdHeight = height;
            return this;
        }

        /** How long (ms) a load may take before onAdLoadTimeout. */
        public Builder setTimeOut(int timeOut) {
            mSlot.mTimeOut = timeOut;
            return this;
        }

        public Builder setSplashPreLoad(boolean splashPreLoad) {
            mSlot.mSplashPreLoad = splashPreLoad;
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

        public GMAdSlotSplash build() {
            return mSlot;
        }
    }
}
