/*
 * Shows a web page inside a pull-to-refresh container with a status overlay, and turns taps on
 * in-page links into native navigation. initData installs the clients, loads the page given as the
 * "url" argument and shows the loading state. onPageFinished ends both the refresh gesture and
 * that loading state. AppBrowserViewClient catches every link navigation, matches "type=" markers
 * in the URL to open screens, and never lets the web view follow the link itself.
 */
package com.selmevia.app.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.Log;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.activity.home.TradeActivity;
import com.selmevia.app.ui.activity.mine.auth.AuthActivity;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentActivity;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.widget.BrowserView;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.widget.layout.StatusLayout;

public final class HomeFragment extends TitleBarFragment<MainActivity>
        implements StatusAction, OnRefreshListener {

    /**
     * Written by newInstance(String) and read back by initData to pick the page to load.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    public static HomeFragment newInstance() {
        // Sets no arguments, so no url is stored for initData to read.
        return new HomeFragment();
    }

    @Log
    public static HomeFragment newInstance(String url) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
        //設置監聽
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(mBrowserView));
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
        // The loading state stays until onPageFinished calls showComplete, or onReceivedError
        // replaces it with the error view.
        showLoading();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Used by both pull-to-refresh and the error view's retry, so both reload the current page the
     * same way.
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The retry action calls reload, which on success reaches onPageFinished and clears
            // the error view.
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i("开始加载网页地址：%s", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 结束刷新
            mRefreshLayout.finishRefresh();
            // Runs after the first load and after each pull-to-refresh reload, so it ends the
            // spinner and clears the loading state set in initData.
            showComplete();
            Logger.i("完成加载网页地址：%s", url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Logger.i("拦截网页地址：%s", url);
            // A URL without a scheme, such as a bare path, gives null and is consumed without any
            // action.
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null) {
                return true;
            }
            // Only http and https links are acted on. Any other scheme falls to default and is
            // also consumed, since every path returns true.
            switch (scheme.toLowerCase()) {
                case "http":
                case "https":

                    if (url.contains("type=test")) {
                        toast("敬请期待");
                    } else if (url.contains("type=share")) {

                        // The flag defaults to false, so a user with no saved value is treated as
                        // unverified and gets the dialog, whose confirm opens AuthActivity.
                        if (MMKV.defaultMMKV().decodeBool("is_auth", false)) {
                            TradeActivity.actionStart(getLifecycleActivity());
                        } else {
                            new StatusDialog.Builder(getContext())
                                    // 设置对话框图标
                                    .setData(R.mipmap.common_dialog_tips_icon, "您未实名认证", true)
                                    .setListener(new StatusDialog.OnListener() {
                                        @Override
                                        public void onConfirm(AbsDialog dialog) {
                                            AuthActivity.actionStart(getLifecycleActivity());
                                        }
                                    }).show();
                        }

                    } else if (url.contains("type=game")) {
                        // Appends the stored token as the code parameter, or an empty string when
                        // none is saved.
                        String loginUrl = "https://m.25wanwan.com/?channel=1162&code=" + MMKV.defaultMMKV().decodeString("token", "");
                        BrowserActivity.startNoStatusBar(getLifecycleActivity(), loginUrl);

                    } else if (url.contains("type=book")) {
                        MainActivity.start(getLifecycleActivity(), VideoFragment.class, 0);

                    } else if (url.contains("type=contribution")) {
                        MainActivity.start(getLifecycleActivity(), TaskFragment.class);

                    } else if (url.contains("type=task")) {
                        MainActivity.start(getLifecycleActivity(), VideoFragment.class, 2);

                    } else if (url.contains("type=video")) {
                        MainActivity.start(getLifecycleActivity(), VideoFragment.class, 1);

                    } else if (url.contains("type=play")) {
                        EntertainmentActivity.actionStart(getLifecycleActivity());

                    } else {
                        // Any http(s) link without a known marker opens in a separate browser
                        // screen instead of this web view.
                        BrowserActivity.startNoTitle(getAttachActivity(), url);
                    }

                    break;
                default:
                    break;
            }
            // Returning true keeps this web view on its current page for every intercepted link.
            return true;
        }
    }

}
