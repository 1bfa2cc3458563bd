/*
 * Shows article titles one at a time in a single-line text view that ellipsizes at the end. The
 * view is its own Runnable: setTextArrays shows the first title and posts it, and each run
 * advances the index modulo the list size and posts itself again after INTERVAL. Every path that
 * posts removes any pending run first, or is that run itself, so at most one is queued. Only lists
 * with more than one entry rotate.
 */
package com.selmevia.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selmevia.app.http.response.ArticleBean;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 公告轮播：依次显示每条公告的标题
 */
public final class MarqueeTextView extends AppCompatTextView implements Runnable {

    /** 每条公告停留的时间 */
    private static final long INTERVAL = 3000;

    private final List<ArticleBean> mArrays = new ArrayList<>();
    private int mIndex;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 设置要轮播的公告，空列表保留当前文本
     */
    public void setTextArrays(List<ArticleBean> arrays) {
        if (arrays == null || arrays.isEmpty()) {
            return;
        }
        // Removing the pending run first avoids two queued runs, which would switch titles twice
        // as fast.
        removeCallbacks(this);
        mArrays.clear();
        mArrays.addAll(arrays);
        mIndex = 0;
        setText(mArrays.get(0).getTitle());
        if (mArrays.size() > 1) {
            postDelayed(this, INTERVAL);
        }
    }

    /**
     * 切换到下一条
     */
    @Override
    public void run() {
        if (mArrays.isEmpty()) {
            return;
        }
        // With three titles the index goes 0, 1, 2 and back to 0.
        mIndex = (mIndex + 1) % mArrays.size();
        setText(mArrays.get(mIndex).getTitle());
        postDelayed(this, INTERVAL);
    }

    /**
     * 停止轮播
     */
    public void releaseResources() {
        removeCallbacks(this);
        // With the list empty, a stray run returns early, and re-attaching does not restart the
        // rotation.
        mArrays.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(this);
        if (mArrays.size() > 1) {
            postDelayed(this, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
