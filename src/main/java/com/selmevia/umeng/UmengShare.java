/*
 * Defines the app's share callback and the adapter that turns the SDK's UMShareListener calls into
 * it. The adapter reports the Platform chosen at share time instead of the SHARE_MEDIA the SDK
 * passes. It drops the start event, and onCancel defaults to nothing, so callers implement only
 * success and error.
 */
package com.selmevia.umeng;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Describe: 友盟分享回调
 */
public final class UmengShare {

    private UmengShare() {}

    public interface OnShareListener {

        /** 分享成功 */
        void onSucceed(Platform platform);

        /** 分享失败 */
        void onError(Platform platform, Throwable t);

        /** 分享取消 */
        default void onCancel(Platform platform) {}
    }

    /**
     * 把友盟的回调转成 {@link OnShareListener}
     */
    static final class ShareListenerWrapper implements UMShareListener {

        private final Platform mPlatform;
        private final OnShareListener mListener;

        /**
         * The listener may be null; each relayed callback checks it first.
         */
        ShareListenerWrapper(Platform platform, OnShareListener listener) {
            mPlatform = platform;
            mListener = listener;
        }

        /**
         * The start of a share is not passed on.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onSucceed(mPlatform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mListener != null) {
                mListener.onError(mPlatform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onCancel(mPlatform);
            }
        }
    }
}
