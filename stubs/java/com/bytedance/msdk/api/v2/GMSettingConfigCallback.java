// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: told once the
// mediation config has loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
