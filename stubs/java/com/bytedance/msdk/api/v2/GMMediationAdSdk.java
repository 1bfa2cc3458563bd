// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the SDK entry.
// initialize marks the mediation config as loaded at once and tells the waiting callbacks.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class GMMediationAdSdk {

    private static volatile GMAdConfig sConfig;
    private static final List<GMSettingConfigCallback> sCallbacks = new ArrayList<>();

    private GMMediationAdSdk() {}

    public static void initialize(Context context, GMAdConfig config) {
        List<GMSettingConfigCallback> waiting;
        synchronized (sCallbacks) {
            sConfig = config;
            waiting = new ArrayList<>(sCallbacks);
            sCallbacks.clear();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (GMSettingConfigCallback callback : waiting) {
            handler.post(callback::configLoad);
        }
    }

    public static boolean configLoadSuccess() {
        return sConfig != null;
    }

    /** The callback runs (on the main thread) once the config has loaded; at once if it has. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        synchronized (sCallbacks) {
            if (sConfig == null) {
                sCallbacks.add(callback);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(callback::configLoad);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        synchronized (sCallbacks) {
            sCallbacks.remove(callback);
        }
    }
}
