// Stand-in for the Umeng share service (com.umeng); it computes nothing: the keys of the
// share platforms.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {

    private static final Map<String, String[]> KEYS = new HashMap<>();

    private PlatformConfig() {}

    public static void setWeixin(String id, String secret) {
        KEYS.put("weixin", new String[]{id, secret});
    }

    public static void setQQZone(String id, String key) {
        KEYS.put("qq", new String[]{id, key});
    }
}
