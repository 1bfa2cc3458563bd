/*
 * Adds optional per-fragment immersive status bar handling, reapplied on every onResume. It also
 * forwards the HTTP listener calls to the host activity, so the host's loading dialog and failure
 * logging serve requests made with this fragment as listener.
 */
package com.selmevia.app.ui.base;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.OnHttpListener;
import com.orhanobut.logger.Logger;

import okhttp3.Call;

/**
 *    desc   : 带标题栏（沉浸式状态栏）的 Fragment 基类
 */
public abstract class TitleBarFragment<A extends BaseActivity> extends BaseFragment<A>
        implements OnHttpListener<Object> {

    @Override
    public void onResume() {
        super.onResume();
        // 这个 Fragment 自己管状态栏时，每次显示都重新应用
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(isStatusBarDarkFont())
                    .init();
        }
    }

    /**
     * 是否由 Fragment 自己设置沉浸式状态栏（默认交给宿主 Activity）
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 状态栏字体深色模式，默认跟随宿主
     */
    protected boolean isStatusBarDarkFont() {
        // Falls back to a dark font when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).isStatusBarDarkFont();
        }
        return true;
    }

    /**
     * {@link OnHttpListener}：加载对话框和失败处理交给宿主 Activity
     */
    @Override
    public void onStart(Call call) {
        // Forwarding onStart here and onEnd below to the same host keeps the host's dialog counter
        // balanced for fragment requests.
        if (getActivity() instanceof OnHttpListener) {
            ((OnHttpListener<?>) getActivity()).onStart(call);
        }
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // Without an OnHttpListener host the failure is logged here instead, so it is not dropped
        // silently.
        if (getActivity() instanceof OnHttpListener) {
            ((OnHttpListener<?>) getActivity()).onFail(e);
        } else {
            Logger.t(getClass().getSimpleName()).e(e, "请求失败");
        }
    }

    @Override
    public void onEnd(Call call) {
        if (getActivity() instanceof OnHttpListener) {
            ((OnHttpListener<?>) getActivity()).onEnd(call);
        }
    }
}
