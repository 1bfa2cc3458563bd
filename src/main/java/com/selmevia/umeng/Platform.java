/*
 * Pairs each share target with the SDK's SHARE_MEDIA value passed to the share action and the
 * package of the client app that must be installed for it; two targets use each package.
 */
package com.selmevia.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Describe: 分享平台，对应友盟的 SHARE_MEDIA 及需要安装的客户端包名
 */
public enum Platform {

    /** 微信好友 */
    WECHAT(SHARE_MEDIA.WEIXIN, "com.tencent.mm"),
    /** 微信朋友圈 */
    CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm"),
    /** QQ 好友 */
    QQ(SHARE_MEDIA.QQ, "com.tencent.mobileqq"),
    /** QQ 空间 */
    QZONE(SHARE_MEDIA.QZONE, "com.tencent.mobileqq");

    private final SHARE_MEDIA mThirdParty;
    private final String mPackageName;

    Platform(SHARE_MEDIA thirdParty, String packageName) {
        mThirdParty = thirdParty;
        mPackageName = packageName;
    }

    public SHARE_MEDIA getThirdParty() {
        return mThirdParty;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
