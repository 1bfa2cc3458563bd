/*
 * Base for fragments: onCreateView inflates getLayoutId, stores the root, and runs initView then
 * initData before returning it, so findViewById here searches that root. It also offers a
 * main-thread handler that is cleared in onDestroyView, helpers for arguments and colors, toasts,
 * and loading-dialog calls that delegate to a BaseActivity host.
 */
package com.selmevia.app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 业务 Fragment 基类
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 根布局 */
    private View mRootView;

    /**
     * 布局 id
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // This runs before the view is returned, so views must be found through mRootView;
        // getView() is still null at this point.
        initView();
        initData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 在根布局中查找控件
     */
    public <V extends View> V findViewById(@IdRes int id) {
        // Valid only after onCreateView has stored the root.
        return mRootView.findViewById(id);
    }

    /**
     * 宿主 Activity（未做类型检查的转换）
     */
    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // The cast is unchecked: a host of another type fails with ClassCastException where the
        // result is used.
        return (A) getActivity();
    }

    /**
     * 宿主 Activity，不做转换，任何宿主都可以用
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * 参数中的字符串
     */
    @Nullable
    public String getString(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(key);
    }

    /**
     * 颜色资源
     */
    @ColorInt
    public int getColor(@ColorRes int id) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return ContextCompat.getColor(requireContext(), id);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {}

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public void toast(CharSequence text) {
        if (text == null) {
            return;
        }
        ToastUtils.show(text);
    }

    public void showDialog() {
        // Uses the host's counted dialog, so fragment and activity requests share one dialog;
        // hosts that are not a BaseActivity are ignored.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog();
        }
    }

    public void hideDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDialog();
        }
    }
}
