/*
 * Runs once when the process starts and brings up every shared framework before any screen opens:
 * key-value storage, logging and toasts, the HTTP stack, the two ad SDKs, sharing, pull-to-refresh
 * defaults and activity tracking. The HTTP configuration puts the shared OkHttp client together
 * with the app's server, request handler and body interceptor, so later requests go through them.
 * The refresh header and footer are both built by refreshText as a centred one-line label.
 */
package com.selmevia.app;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.selmevia.app.config.AdConstant;
import com.selmevia.app.http.OkhttpClientSingle;
import com.selmevia.app.http.interceptor.BodyInterceptor;
import com.selmevia.app.http.interceptor.ToastLogInterceptor;
import com.selmevia.app.http.model.RequestHandler;
import com.selmevia.app.http.server.RequestServer;
import com.selmevia.base.manager.ActivityManager;
import com.selmevia.umeng.UmengClient;
import com.tencent.mmkv.MMKV;

/**
 * Describe: 应用入口，初始化各个框架
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        // Application.onCreate must be called through super before this context is handed to the
        // frameworks below.
        super.onCreate();
        // MMKV 最先初始化：拦截器和 MMkvConfig 的静态字段都会读取它
        MMKV.initialize(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        ToastUtils.init(this);
        // Set right after init, so toasts shown from then on pass through this interceptor.
        ToastUtils.setInterceptor(new ToastLogInterceptor());
        // 网络请求：AES 和 Token 拦截器都装在 OkhttpClientSingle 的客户端上
        EasyConfig.with(OkhttpClientSingle.getInstance())
                .setLogEnabled(false)
                .setServer(new RequestServer())
                .setHandler(new RequestHandler())
                .setInterceptor(new BodyInterceptor())
                .into();
        // 广告
        GMMediationAdSdk.initialize(this, new GMAdConfig.Builder()
                .setAppId(AdConstant.APP_ID.value())
                .setAppName(getString(R.string.app_name))
                .build());
        // Both ad SDKs take their id from AdConstant and use the same app name resource.
        KsAdSDK.init(this, new SdkConfig.Builder()
                .appId(AdConstant.KS_APP_ID.value())
                .appName(getString(R.string.app_name))
                .build());
        // 分享
        UmengClient.init(this, false);
        // 列表的下拉刷新和上拉加载：只有刷新内核，头部和尾部用一行文字
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(refreshText(context)));
        // The creators run once for each refresh layout, so every header and footer gets its own
        // TextView from refreshText.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(refreshText(context)));
        // Activity 管理
        ActivityManager.getInstance().init(this);
    }

    /**
     * setPadding takes pixels, so the 30 above and below is not scaled by screen density. Header
     * and footer both show base_status_loading.
     */
    private static TextView refreshText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 30, 0, 30);
        text.setText(R.string.base_status_loading);
        return text;
    }
}
