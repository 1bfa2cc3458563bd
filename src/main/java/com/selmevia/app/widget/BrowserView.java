/*
 * Extends WebView with one fixed set of settings applied at construction and optional tracking of
 * a Lifecycle. After setLifecycleOwner, resume and pause events resume or pause the page and its
 * timers, and the destroy event removes the observer and tears the view down. The default page
 * client keeps http and https navigation inside this view and drops other schemes. The default
 * chrome client keeps a reference to the view for subclasses.
 */
package com.selmevia.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 浏览器控件：在 WebView 上加上生命周期管理和统一的设置
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(@NonNull Context context) {
        this(context, null);
    }

    public BrowserView(@NonNull Context context, AttributeSet attrs) {
        // Passing webViewStyle gives the platform's default WebView style when no style is
        // supplied.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BrowserView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        // 网页里的商城、游戏和客服页面都要运行脚本并保存本地数据
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // A wide viewport with overview mode lays pages out at their declared viewport width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https 页面里也允许加载 http 资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // These defaults stay in place until setBrowserViewClient or setBrowserChromeClient
        // replaces them.
        setWebViewClient(new BrowserViewClient());
        setWebChromeClient(new BrowserChromeClient(this));
    }

    /**
     * 绑定生命周期：页面可见时恢复，不可见时暂停，销毁时释放
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on the JavaScript timers of every WebView in
                // the process, not only this one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The observer is removed before teardown, so no further lifecycle event reaches a
                // destroyed view.
                source.getLifecycle().removeObserver(this);
                release();
                break;
            default:
                break;
        }
    }

    /**
     * 释放网页：停止加载，从父布局移除后再销毁
     */
    private void release() {
        stopLoading();
        clearHistory();
        // The custom clients are swapped for inert ones, so page callbacks stop reaching app code.
        // The view is then detached from its parent before destroy(), which WebView expects.
        setWebChromeClient(null);
        setWebViewClient(new WebViewClient());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * 网页加载回调，子类按需要覆写
     */
    public static class BrowserViewClient extends WebViewClient {

        /**
         * http(s) 链接在当前控件里打开，其它协议（电话、应用跳转等）不处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String lower = url == null ? "" : url.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                view.loadUrl(url);
            }
            // Returning true for every URL means the WebView never navigates by itself: http(s)
            // pages load through the explicit loadUrl, and all other schemes are dropped.
            return true;
        }
    }

    /**
     * 网页内容回调（标题、进度等），子类按需要覆写
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * 所服务的浏览器控件
         */
        protected final BrowserView mBrowserView;

        public BrowserChromeClient(BrowserView view) {
            mBrowserView = view;
        }
    }
}
