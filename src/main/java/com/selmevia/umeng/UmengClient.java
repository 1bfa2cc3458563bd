/*
 * Static helpers around the Umeng SDK. init reads keys from the manifest's meta-data and
 * configures the SDK and both share platforms. share checks that the target's client is installed
 * before handing the ShareAction to the SDK with UmengShare's adapter as callback. This gives the
 * caller's listener one path for both a missing client and the SDK's own results.
 */
package com.selmevia.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

/**
 * Describe: 友盟客户端：初始化、分享、回调转发
 */
public final class UmengClient {

    private UmengClient() {}

    /**
     * 初始化友盟，各平台的 key 取自清单文件的 meta-data
     * （UMENG_APPKEY、UMENG_CHANNEL、WX_ID、WX_SECRET、QQ_ID、QQ_SECRET），没有配置时为空
     */
    public static void init(Context context, boolean debug) {
        // A missing package or an absent meta-data block both end in an empty Bundle, so every key
        // below reads as an empty string rather than throwing.
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(context, value(metaData, "UMENG_APPKEY"),
                value(metaData, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(value(metaData, "WX_ID"), value(metaData, "WX_SECRET"));
        PlatformConfig.setQQZone(value(metaData, "QQ_ID"), value(metaData, "QQ_SECRET"));
    }

    private static String value(Bundle metaData, String key) {
        // Bundle.get returns the raw value, so a meta-data value written as digits, which is
        // stored as a number, is turned into text by String.valueOf.
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 分享到指定平台；平台客户端未安装时直接回调 onError
     */
    public static void share(Activity activity, Platform platform, ShareAction action, UmengShare.OnShareListener listener) {
        // When the client is missing, the listener, if any, gets a NameNotFoundException naming
        // the package, and the action is never configured or sent.
        if (!isAppInstalled(activity, platform)) {
            if (listener != null) {
                listener.onError(platform, new PackageManager.NameNotFoundException(platform.getPackageName() + " is not installed"));
            }
            return;
        }
        // The wrapper carries the enum value so the listener is told a Platform rather than the
        // SDK's SHARE_MEDIA.
        action.setPlatform(platform.getThirdParty())
                .setCallback(new UmengShare.ShareListenerWrapper(platform, listener))
                .share();
    }

    /**
     * QQ 分享需要在 Activity 的 onActivityResult 中回调
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 平台对应的客户端是否已安装
     */
    public static boolean isAppInstalled(Context context, Platform platform) {
        try {
            // Flags 0 requests only basic package info; a thrown NameNotFoundException is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
