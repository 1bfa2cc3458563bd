package com.selmevia.base.widget.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.selmevia.app.R;

/**
 * Wraps a page's content and lays a status view over it: loading (a spinner), empty, or error
 * (tap to retry). {@link #showComplete()} removes the overlay and leaves the content.
 */
public final class StatusLayout extends FrameLayout {

    /** Told when the error view is tapped. */
    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }

    private ViewGroup mMainLayout;
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;
    private OnRetryListener mListener;

    public StatusLayout(@NonNull Context context) {
        super(context);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the spinner with the loading hint. */
    public void showLoading() {
        show();
        mProgressView.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
        setHint(R.string.base_status_loading);
        setOnRetryListener(null);
    }

    /** Shows the empty icon and hint. */
    public void showEmpty() {
        show();
        mProgressView.setVisibility(GONE);
        setIcon(R.drawable.base_status_empty_icon);
        setHint(R.string.base_status_empty);
        setOnRetryListener(null);
    }

    /** Shows the error icon and hint; a tap on it calls the listener. */
    public void showError(OnRetryListener listener) {
        show();
        mProgressView.setVisibility(GONE);
        setIcon(R.drawable.base_status_error_icon);
        setHint(R.string.base_status_error);
        setOnRetryListener(listener);
    }

    /** Removes the status view; the content shows. */
    public void showComplete() {
        hide();
    }

    /** Lays the status view over the content. */
    public void show() {
        if (mMainLayout == null) {
            initLayout();
        }
        if (isShow()) {
            return;
        }
        mMainLayout.setVisibility(VISIBLE);
        // Kept on top of the content.
        mMainLayout.bringToFront();
    }

    public void hide() {
        if (mMainLayout == null || !isShow()) {
            return;
        }
        mMainLayout.setVisibility(INVISIBLE);
    }

    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    public void setIcon(@DrawableRes int id) {
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(Drawable drawable) {
        if (mIconView == null) {
            return;
        }
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(@StringRes int id) {
        setHint(id == 0 ? null : getResources().getString(id));
    }

    public void setHint(CharSequence text) {
        if (mHintView == null) {
            return;
        }
        mHintView.setText(text);
        mHintView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** The hint shown now ("" when the status view was never shown). */
    public CharSequence getHint() {
        return mHintView == null ? "" : mHintView.getText();
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
    }

    private void initLayout() {
        mMainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.base_status_layout, this, false);
        mProgressView = mMainLayout.findViewById(R.id.base_status_progress);
        mIconView = mMainLayout.findViewById(R.id.base_status_icon);
        mHintView = mMainLayout.findViewById(R.id.base_status_hint);
        mMainLayout.setVisibility(INVISIBLE);
        // The overlay takes every tap, so the content under it stays untouched; only the error
        // state reacts.
        mMainLayout.setOnClickListener(this::onStatusClick);
        addView(mMainLayout);
    }

    private void onStatusClick(View view) {
        if (mListener != null && isShow()) {
            mListener.onRetry(this);
        }
    }
}
