// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the SDK's logger,
// writing to android.util.Log.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public final class Logger {

    private Logger() {}

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
