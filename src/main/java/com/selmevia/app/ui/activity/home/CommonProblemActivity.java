/*
 * Opens a two-tab screen, text tutorials and videos, with a MagicIndicator tab strip bound to a
 * ViewPager. actionStart carries the @DebugLog annotation and delegates to actionStartBody, which
 * ActionStartClosure also calls, to build and fire an intent carrying the requested tab as the
 * "number" extra. initData fills the title list, builds the indicator from it, then attaches a
 * pager adapter over two fragments in the same order, so each index matches its title and its
 * page. A "number" of 1 opens the second tab.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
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

import org.aspectj.lang.JoinPoint;

public class CommonProblemActivity extends BaseActivity {

    private MagicIndicator mTabLayout;
    private ViewPager mPagerView;
    /**
     * Tab titles; their positions must line up with mTabFragments, since both adapters look them
     * up by the same index.
     */
    private List<String> mCategories = new ArrayList<>();
    private List<Fragment> mTabFragments = new ArrayList<>();

    @DebugLog
    public static void actionStart(Context context, int tab) {
        actionStartBody(context, tab, null);
    }

    // Body of actionStart, also run through ActionStartClosure
    static final void actionStartBody(Context context, int tab, JoinPoint point) {
        Intent intent = new Intent(context, CommonProblemActivity.class);
        intent.putExtra("number", tab);
        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
        // non-Activity context such as an application context; an Activity context starts it in
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        // Titles must be added before initMagicIndicator, whose navigator adapter reads
        // mCategories for its count and labels.
        mCategories.add("教程");
        mCategories.add("视频");
        initMagicIndicator();
        // Fragment order mirrors the titles: the text course fragment at index 0, the video course
        // fragment at index 1.
        mTabFragments.add(TxtCourseFragment.newInstance(836));
        mTabFragments.add(VideoCourseFragment.newInstance(837));
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, while
        // off-screen fragments stay merely started.
        mPagerView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mTabFragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mCategories.get(position);
            }
        });

        // Only a value of 1 switches to the video page; 0 or any other value keeps the pager on
        // the first page.
        if (getInt("number") == 1)
            mPagerView.setCurrentItem(1);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 2 here, as initData adds two titles before the navigator is built.
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is a scaling title view with 18 bold text, grey when idle and in the
                // primary colour when selected; tapping it selects the page at the same index.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mCategories.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_666));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_primary));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPagerView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(DisplayUtil.dip2px(getContext(), 40));
                indicator.setLineHeight(DisplayUtil.dip2px(getContext(), 3));
                indicator.setColors(getResources().getColor(R.color.text_color_primary));
                indicator.setRoundRadius(5);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Binding lets pager scroll and selection events drive the indicator, while title clicks
        // drive the pager the other way.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base activity's choice of status bar font colour.
        return !super.isStatusBarDarkFont();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }

}
