// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: the settings handed
// to KsAdSDK.init.
package com.kwad.sdk.api;

public class SdkConfig {

    private final String mAppId;
    private final String mAppName;
    private final boolean mShowNotification;
    private final boolean mDebug;

    private SdkConfig(Builder builder) {
        mAppId = builder.mAppId;
        mAppName = builder.mAppName;
        mShowNotification = builder.mShowNotification;
        mDebug = builder.mDebug;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public boolean isShowNotification() {
        return mShowNotification;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public static class Builder {
        private String mAppId;
        private String mAppName;
        private boolean mShowNotification;
        private boolean mDebug;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            mShowNotification = showNotification;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
