package com.selmevia.base.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A collapsing header that reports when its scrim state changes, i.e. when the header has been
 * scrolled so far out of view that the bar over it counts as collapsed.
 * <p>
 * Material's CollapsingToolbarLayout is not on the class path, so this is a FrameLayout: it
 * watches its own visible height while its window scrolls or lays out, and counts the scrim as
 * shown once less than half of the header is visible. {@link #setScrimsShown(boolean)} sets the
 * state directly.
 */
public final class XCollapsingToolbarLayout extends FrameLayout {

    /** Told when the scrim appears or goes; shown means the scrim is visible and the bar collapsed. */
    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }

    private final Rect mVisibleRect = new Rect();
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::checkScrims;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::checkScrims;

    private OnScrimsListener mListener;
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }

    /** Sets the scrim state; the listener hears of it only when it changes. */
    public void setScrimsShown(boolean shown) {
        if (mScrimsShown == shown) {
            return;
        }
        mScrimsShown = shown;
        if (mListener != null) {
            mListener.onScrimsStateChange(this, shown);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    private void checkScrims() {
        int height = getHeight();
        if (height == 0 || !isShown()) {
            return;
        }
        int visible = getGlobalVisibleRect(mVisibleRect) ? mVisibleRect.height() : 0;
        setScrimsShown(visible * 2 < height);
    }
}
