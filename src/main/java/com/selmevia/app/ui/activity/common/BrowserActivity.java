/*
 * A WebView screen opened through three starters that differ only in the mode extra. The mode
 * decides whether the title bar shows and whether the status bar is hidden. initData loads the URL
 * and shows the loading state. The page client then drives the state: a finished page ends the
 * pull-to-refresh and shows the content, and a load error shows the error view. Pull-to-refresh
 * and the error view's retry both call reload.
 */
package com.selmevia.app.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.widget.BrowserView;
import com.selmevia.base.widget.layout.StatusLayout;

/**
 * 浏览器界面：带标题、无标题、全屏（无状态栏）三种打开方式
 */
public final class BrowserActivity extends BaseActivity
        implements StatusAction, OnRefreshListener {

    private static final String INTENT_KEY_IN_URL = "url";
    private static final String INTENT_KEY_IN_TITLE = "title";
    private static final String INTENT_KEY_IN_MODE = "mode";

    /** 显示标题栏 */
    private static final int MODE_TITLE = 0;
    /** 不显示标题栏 */
    private static final int MODE_NO_TITLE = 1;
    /** 不显示标题栏，也隐藏状态栏 */
    private static final int MODE_NO_STATUS_BAR = 2;

    public static void start(Context context, String url, String title) {
        start(context, url, title, MODE_TITLE);
    }

    public static void startNoTitle(Context context, String url) {
        start(context, url, null, MODE_NO_TITLE);
    }

    public static void startNoStatusBar(Context context, String url) {
        start(context, url, null, MODE_NO_STATUS_BAR);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as the application or a service.
     */
    private static void start(Context context, String url, String title, int mode) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        intent.putExtra(INTENT_KEY_IN_MODE, mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TitleBar mTitleBar;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.screen_activity_browser);
    }

    @NonNull
    @Override
    protected ImmersionBar createStatusBarConfig() {
        // The base bar config is kept, and only the full-screen mode adds hiding on top of it.
        ImmersionBar bar = super.createStatusBarConfig();
        if (getInt(INTENT_KEY_IN_MODE) == MODE_NO_STATUS_BAR) {
            // 全屏打开（游戏页面）
            bar.hideBar(BarHide.FLAG_HIDE_BAR);
        }
        return bar;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.tb_browser_title);
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);
        // Pull-to-refresh is wired here. Its only work is reload, and onPageFinished later ends
        // the refresh.
        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);

        // The title bar shows only for the titled starter.
        mTitleBar.setVisibility(getInt(INTENT_KEY_IN_MODE) == MODE_TITLE ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // Only the titled starter passes a title. The other two put null, and the default title is
        // then left as it is.
        String title = getString(INTENT_KEY_IN_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // The clients are set before loadUrl so the first page already reports start, finish and
        // error. showLoading covers the page until onPageFinished calls showComplete.
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(mBrowserView));
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
        showLoading();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * Back steps through the page history before it closes the screen.
     */
    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initView has bound the views.
        if (mBrowserView != null && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Inner class, so it can reach the refresh layout, reload and the status methods of the
     * screen.
     */
    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * post queues the switch to the error view to run after this callback returns.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The retry of the error view runs the same reload as pull-to-refresh.
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i("开始加载网页地址：%s", url);
        }

        /**
         * finishRefresh is also called when the load was not started by a pull, as after the first
         * loadUrl.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // 结束刷新
            mRefreshLayout.finishRefresh();
            showComplete();
            Logger.i("完成加载网页地址：%s", url);
        }
    }
}
