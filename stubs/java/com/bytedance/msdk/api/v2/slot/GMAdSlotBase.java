// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the settings
// common to every ad slot.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public abstract class GMAdSlotBase {

    boolean mMuted;
    float mVolume = 1f;
    String mUserID;
    String mRewardName;
    int mRewardAmount;
    int mOrientation;
    int mImageAdWidth;
    int mImageAdHeight;
    boolean mBidNotify;
    GMAdSlotGDTOption mGDTOption;
    GMAdSlotBaiduOption mBaiduOption;

    public boolean isMuted() {
        return mMuted;
    }

    public float getVolume() {
        return mVolume;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public int getImageAdWidth() {
        return mImageAdWidth;
    }

    public int getImageAdHeight() {
        return mImageAdHeight;
    }

    public boolean isBidNotify() {
        return mBidNotify;
    }
}
