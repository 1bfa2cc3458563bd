// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the reward that
// a watched rewarded ad grants.
package com.bytedance.msdk.api.reward;

public interface RewardItem {

    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
