/*
 * Enlarges the centred card and raises its shadow while the cards of a ViewPager are swiped. The
 * constructor registers this object as a page-change listener. Each onPageScrolled call works out
 * which card is leaving and which is arriving. It then scales them between 1 and 1 + SCALE, with
 * elevation between the adapter's base value and base × MAX_ELEVATION_FACTOR. mLastOffset holds
 * the previous offset to tell the swipe direction, and transformPage does nothing.
 */
package com.selmevia.app.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.app.ui.dialog.mine.CardAdapter;

/**
 *    desc   : 卡片式 ViewPager 的切换效果：当前卡片放大并抬高阴影，相邻卡片缩小、降低阴影
 */
public final class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /** 当前卡片的放大比例 */
    private static final float SCALE = 0.1f;

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private float mLastOffset;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 缩放和阴影在 onPageScrolled 中按页计算
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // An offset that shrank since the last call means the swipe is moving left.
        boolean goingLeft = mLastOffset > positionOffset;

        // 向左滑动时，当前页是右边那一页
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            // Going left with position 2 and offset 0.3: the current card is 3, the next card is 2
            // and realOffset is 0.7. Card 3 is scaled to 1.03 and card 2 to 1.07.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // 滑动超出两端时不处理
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            // The offset is still recorded, so the next call compares against the latest value.
            mLastOffset = positionOffset;
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        // 页面被移除后可能为空
        if (currentCard != null) {
            currentCard.setScaleX(1 + SCALE * (1 - realOffset));
            currentCard.setScaleY(1 + SCALE * (1 - realOffset));
            // Elevation runs from base × MAX_ELEVATION_FACTOR at realOffset 0 down to base at
            // realOffset 1. For example, with base 8 and a factor of 3, realOffset 0.5 gives 8 + 8
            // × 2 × 0.5 = 16.
            currentCard.setCardElevation(baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            nextCard.setScaleX(1 + SCALE * realOffset);
            nextCard.setScaleY(1 + SCALE * realOffset);
            nextCard.setCardElevation(baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * realOffset);
        }

        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
