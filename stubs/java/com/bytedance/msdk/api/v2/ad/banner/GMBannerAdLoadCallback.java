// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: told how loading
// a banner went.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
