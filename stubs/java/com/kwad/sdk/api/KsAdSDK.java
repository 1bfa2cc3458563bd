// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: the SDK entry;
// its load manager hands out content pages whose fragments are empty.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {

    private static volatile SdkConfig sConfig;
    private static final KsLoadManager sLoadManager = new KsLoadManager();

    private KsAdSDK() {}

    public static boolean init(Context context, SdkConfig config) {
        sConfig = config;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
