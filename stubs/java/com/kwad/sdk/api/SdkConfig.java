// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: the settings handed
// to KsAdSDK.init.
package com.kwad.sdk.api;

public class SdkConfig {

    private final String mAppId;
    private final String mAppName;

    private SdkConfig(Builder builder) {
        mAppId = builder.mAppId;
        mAppName = builder.mAppName;
    }

    public static class Builder {
        private String mAppId;
        private String mAppName;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
