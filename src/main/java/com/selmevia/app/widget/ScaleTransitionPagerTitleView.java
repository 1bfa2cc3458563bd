/*
 * Pager title that adds a uniform scale to the parent's colour change: full size when selected,
 * mMinScale (0.85 by default) otherwise, and a linear blend of the two while the pager scrolls.
 */
package com.selmevia.app.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Describe: 导航栏标题，选中时放大、未选中时缩小，颜色随滑动渐变
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /** 未选中时的缩放比例 */
    private float mMinScale = 0.85f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setScale(mMinScale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(mMinScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows linearly toward 1: with 0.85 and enterPercent 0.5 the scale is 0.85 + 0.15 × 0.5 =
        // 0.925.
        setScale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter; leavePercent 0.5 also gives 0.925.
        setScale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Takes effect at the next selection or scroll callback; the current scale is left as it is.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
