/*
 * Base for screens: onCreate runs initActivity, which calls the subclass's setContentView(Bundle),
 * then hooks up the first TitleBar found in the content view and the immersive status bar, and
 * only then calls initView and initData. It also acts as the default OnHttpListener. It shows one
 * shared loading dialog while requests run, counting overlapping requests so the dialog closes
 * only when the last one ends, and it logs failures. Helpers read intent extras with defaults,
 * post work to a main-thread handler that is emptied in onDestroy, and show toasts.
 */
package com.selmevia.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.selmevia.app.R;

import java.io.Serializable;

import okhttp3.Call;

/**
 *    desc   : 业务 Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity
        implements OnHttpListener<Object>, OnTitleBarListener, View.OnClickListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private AppCompatDialog mDialog;
    /** 对话框数量 */
    private int mDialogCount;
    /** 网络请求时是否显示加载对话框 */
    private boolean mEnableShowDialog = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is kept in a field so that initActivity, which takes no arguments, can hand
        // it to setContentView(Bundle).
        mSavedInstanceState = savedInstanceState;
        initActivity();
    }

    private Bundle mSavedInstanceState;

    /**
     * 初始化界面：布局、标题栏、状态栏，然后 initView 和 initData
     */
    protected void initActivity() {
        // The layout must exist before initLayout searches it for a TitleBar and before initView
        // calls findViewById; initData runs last so it can use the views.
        setContentView(mSavedInstanceState);
        initLayout();
        initView();
        initData();
    }

    /**
     * 设置布局，子类在这里调用 setContentView(R.layout.xxx)
     */
    public abstract void setContentView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected void initLayout() {
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                // Lets ImmersionBar offset the title bar by the status bar height so its content
                // isn't drawn under the immersive status bar.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 之后 getIntent() 读到的是新的意图，getInt/getSerializable 等随之更新
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式，返回真表示黑色字体
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * The config is built once on first use, so an overriding createStatusBarConfig runs a single
     * time per activity.
     */
    private ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 布局中的标题栏（在视图树中查找）
     */
    private TitleBar getTitleBar() {
        // The result is cached only once a TitleBar is found; a layout without one is searched
        // again on every call.
        if (mTitleBar == null) {
            View content = findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                mTitleBar = obtainTitleBar((ViewGroup) content);
            }
        }
        return mTitleBar;
    }

    /**
     * The search is depth-first in child order: a TitleBar nested inside an earlier child wins
     * over one that is a direct child later in the group.
     */
    private static TitleBar obtainTitleBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(@StringRes int id) {
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    public void setRightTitle(@StringRes int id) {
        setRightTitle(getString(id));
    }

    /**
     * 设置标题栏右边的文本，传 null 则隐藏
     */
    public void setRightTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(title);
        }
    }

    /**
     * {@link OnTitleBarListener}：左边按钮返回
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {}

    @Override
    public void onRightClick(TitleBar titleBar) {}

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {}

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must exist in the current content view, because the listener is set directly
            // on findViewById's result.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 意图中的参数
     */
    @Nullable
    private Bundle getBundle() {
        // Every extra getter goes through this method, and the setIntent call in onNewIntent makes
        // them read the latest intent.
        return getIntent() == null ? null : getIntent().getExtras();
    }

    public int getInt(String name) {
        Bundle bundle = getBundle();
        // Returns 0 both for a missing key and when there are no extras, so callers can't tell an
        // absent value from a stored 0.
        return bundle == null ? 0 : bundle.getInt(name, 0);
    }

    public boolean getBoolean(String name) {
        Bundle bundle = getBundle();
        return bundle != null && bundle.getBoolean(name, false);
    }

    @Nullable
    public String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        // The cast is unchecked: the caller chooses the type, and a mismatch shows up as a
        // ClassCastException where the result is assigned.
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }

    public boolean post(Runnable runnable) {
        // Work runs on the main thread; onDestroy removes everything still queued, so posted work
        // never runs after the activity is destroyed.
        return mHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 隐藏软键盘，view 可以为空
     */
    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = getSystemService(InputMethodManager.class);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void toast(CharSequence text) {
        // Null text is dropped without a toast, which matters for callers that pass an exception
        // message that may be null.
        if (text == null) {
            return;
        }
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * 网络请求开始和结束时是否自动显示、隐藏加载对话框
     */
    public void setEnableShowDialog(boolean enable) {
        mEnableShowDialog = enable;
    }

    /**
     * 显示加载对话框（可叠加，hideDialog 次数相同才会关闭）
     */
    public void showDialog() {
        // A finishing or destroyed activity neither shows the dialog nor counts the call.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // For example, two requests start and the count is 2; the first ends, the count drops to 1
        // and the dialog stays; the second ends, the count drops to 0 and the dialog is dismissed.
        mDialogCount++;
        if (mDialog == null) {
            // The dialog is created once and reused; Back and outside touches can't cancel it, so
            // it stays until the count reaches zero or the activity is destroyed.
            mDialog = new AppCompatDialog(this);
            mDialog.setContentView(R.layout.layer_dialog_wait);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        // The count is clamped at zero, so an extra hideDialog can't push it negative and keep a
        // later dialog from closing.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isDestroyed()) {
            mDialog.dismiss();
        }
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onStart(Call call) {
        // onEnd checks the same flag, so a request's show and hide stay paired.
        if (mEnableShowDialog) {
            showDialog();
        }
    }

    @Override
    public void onSucceed(Object result) {}

    /**
     * 请求失败只记录日志，提示由各界面自己决定
     */
    @Override
    public void onFail(Exception e) {
        Logger.t(getClass().getSimpleName()).e(e, "请求失败");
    }

    @Override
    public void onEnd(Call call) {
        if (mEnableShowDialog) {
            hideDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Queued runnables are dropped and the dialog is dismissed before super.onDestroy, so
        // neither outlives the window.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
