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

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }
}
