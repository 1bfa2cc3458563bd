package com.selmevia.app.utils.ad.listener;

/**
 * 广告回调
 */
public interface AdListener {

    /**
     * 开屏广告
     */
    interface OnSplashListener {
        /** 广告流程结束（展示完、跳过或失败），继续进入下一个页面 */
        void onNext();

        /** 广告已加载，可以展示 */
        void onShow();
    }

    /**
     * Banner 广告
     */
    interface OnBannerAdListener {
        /** Banner 视图已就绪，可以添加到布局 */
        void onShow();

        /** 加载或展示失败 */
        void error();
    }

    /**
     * 激励视频广告
     */
    interface OnRewardAdListener {
        /** 奖励验证通过 */
        void reward();

        /** 加载、展示或播放失败 */
        void error();

        /** 广告关闭 */
        default void onAdClose() {}

        /** 视频播放完毕 */
        default void onVideoComplete() {}
    }

    /**
     * 插全屏广告
     */
    interface OnInterstitialAdListener {
        /** 展示或播放失败 */
        void error();
    }
}
