/*
 * Runs the introductory pager, with pages from GuideAdapter and a CircleIndicator3 that follows
 * them. mCallback swaps the indicator for the complete button once the last page settles and
 * pulses that button. It hides the button again as soon as the user drags off that page. Pressing
 * the button opens LoginActivity and finishes this screen. The callback is registered in initData
 * and unregistered in onDestroy.
 */
package com.selmevia.app.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.adapter.GuideAdapter;
import com.selmevia.app.ui.base.BaseActivity;

import me.relex.circleindicator.CircleIndicator3;

/**
 * 引导页
 */
public final class GuideActivity extends BaseActivity {
    private ViewPager2 mViewPager;
    private GuideAdapter mAdapter;
    private CircleIndicator3 mIndicatorView;
    private View mCompleteView;

    @SingleClick
    @Override
    public void onClick(View view) {
        // finish() removes the guide from the back stack, so Back from the login screen does not
        // return here.
        if (view == mCompleteView) {
            startActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide_pager);
        mIndicatorView = findViewById(R.id.cv_guide_indicator);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        setOnClickListener(mCompleteView);
    }

    @Override
    protected void initData() {
        mAdapter = new GuideAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(mCallback);

        mIndicatorView.setViewPager(mViewPager);
    }

    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            // Acts only while the last page is being dragged with a positive pixel offset; every
            // other scroll returns early.
            if (mViewPager.getCurrentItem() != mAdapter.getCount() - 1 || positionOffsetPx <= 0) {
                return;
            }

            mIndicatorView.setVisibility(View.VISIBLE);
            mCompleteView.setVisibility(View.INVISIBLE);
            // Stops the pulse started in onPageScrollStateChanged, so the hidden button does not
            // keep animating.
            mCompleteView.clearAnimation();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Visibility is decided only once the pager settles, not during drag or fling states.
            if (state != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }
            boolean lastPage = mViewPager.getCurrentItem() == mAdapter.getCount() - 1;
            mIndicatorView.setVisibility(lastPage ? View.INVISIBLE : View.VISIBLE);
            mCompleteView.setVisibility(lastPage ? View.VISIBLE : View.INVISIBLE);
            if (lastPage) {
                // Scales from 1 to 1.1 around the view centre; with REVERSE and INFINITE each 350
                // ms pass grows then shrinks, giving a 700 ms pulse that runs until
                // clearAnimation.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(350);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                mCompleteView.startAnimation(scaleAnimation);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops the pager's reference to mCallback, an inner class instance that
        // holds this activity.
        mViewPager.unregisterOnPageChangeCallback(mCallback);
    }

    @NonNull
    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.white);
    }
}
