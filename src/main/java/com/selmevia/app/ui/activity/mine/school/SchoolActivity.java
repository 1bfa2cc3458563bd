/*
 * Shows a two-tab screen that pairs a text course page with a video course page under a
 * MagicIndicator title bar. initView finds the indicator and the ViewPager, then initData fills
 * the tab titles, builds the navigator from them, creates one fragment per tab and installs the
 * pager adapter. The two lists share indexes, so title i labels fragment i, and ViewPagerHelper
 * keeps the bar and the pager in step in both directions.
 */
package com.selmevia.app.ui.activity.mine.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.activity.mine.school.fragment.TxtCourseFragment;
import com.selmevia.app.ui.activity.mine.school.fragment.VideoCourseFragment;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 使用教程
 */
public class SchoolActivity extends BaseActivity {

    private MagicIndicator mTabLayout;
    private ViewPager mPagerView;

    /**
     * Tab titles, read by both the navigator adapter and the pager adapter; it must hold one entry
     * per fragment in mTabFragments, in the same order.
     */
    private List<String> mCategories = new ArrayList<>();
    private List<Fragment> mTabFragments = new ArrayList<>();

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, SchoolActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school);
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);
    }

    @Override
    protected void initData() {
        // Titles are added before initMagicIndicator so the navigator adapter already sees a count
        // of two when it builds its title views.
        mCategories.add("教程");
        mCategories.add("视频");

        initMagicIndicator();

        // Position 0 is the text course and position 1 the video course, matching the title order
        // above; each number is passed to the fragment's factory as given.
        mTabFragments.add(TxtCourseFragment.newInstance(829));
        mTabFragments.add(VideoCourseFragment.newInstance(830));

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state while the other stays started, so work tied to onResume runs only for the shown
        // tab.
        mPagerView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mTabFragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same position as getItem, so a title list shorter than the fragment
                // list would throw here.
                return mCategories.get(position);
            }
        });
    }


    /**
     * 初始化导航条
     */
    private void initMagicIndicator() {
        CommonNavigator mComNavigator = new CommonNavigator(getContext());
        mComNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView classTitleView = new ScaleTransitionPagerTitleView(context);
                classTitleView.setText(mCategories.get(index));
                classTitleView.setTextSize(18);
                classTitleView.getPaint().setFakeBoldText(true);
                classTitleView.setNormalColor(getResources().getColor(R.color.text_color_666));
                classTitleView.setSelectedColor(getResources().getColor(R.color.text_color_primary));
                // Tapping a title only moves the pager; the pager then notifies the indicator
                // through the binding made at the end of this method, which animates the
                // selection.
                classTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPagerView.setCurrentItem(index);
                    }
                });

                return classTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Sizes are given in dp and converted to pixels for the device, so 40 dp is 120 px
                // at density 3; MODE_EXACTLY keeps this fixed width under every title instead of
                // matching the text width.
                indicator.setLineWidth(DisplayUtil.dip2px(getContext(), 40f));
                indicator.setLineHeight(DisplayUtil.dip2px(getContext(), 3f));
                indicator.setColors(getResources().getColor(R.color.text_color_primary));
                indicator.setRoundRadius(5);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });

        mTabLayout.setNavigator(mComNavigator);
        // Binding must follow setNavigator, because it forwards the pager's scroll and selection
        // events to the navigator set on mTabLayout.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

    @Override
    @SingleClick
    public void onClick(View v) {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's status bar font choice for this screen.
        return !super.isStatusBarDarkFont();
    }
}
