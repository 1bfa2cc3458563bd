/*
 * Bonus screen with a collapsing header showing totals and a two-tab pager below it. initData
 * preloads an interstitial ad, fills mCategories, and builds the MagicIndicator tabs from it. It
 * then fills mTabFragments and attaches a pager adapter that reads both lists by the same index,
 * so the two lists must stay equal in length and order. A GetBonusInfoApi post fills the three
 * number labels on success. The page-change listener relabels the grade column per tab, and the
 * scrims listener switches the toolbar colour as the header collapses. onDestroy releases the ad
 * manager before the base teardown.
 */
package com.selmevia.app.ui.activity.mine.bonus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.source.GetBonusInfoApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.mine.bonus.fragment.ContributionFragment;
import com.selmevia.app.ui.activity.mine.bonus.fragment.TeamFragment;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdInterstitialManager;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.utils.DisplayUtil;
import com.selmevia.base.widget.layout.XCollapsingToolbarLayout;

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
 * 分红界面
 */

public class BonusActivity extends BaseActivity {

    // Bar
    private XCollapsingToolbarLayout mToolbarLayout;
    /**
     * Its background is switched between solid and transparent by onScrimsListener.
     */
    private Toolbar mToolbarView;


    // Data
    private TextView mGradeTxt;
    /**
     * Total bonus amount, written from the BigDecimal total with trailing zeros removed.
     */
    private TextView mTotalTxt;
    /**
     * Contribution and team counts from the same response.
     */
    private TextView mContributionTxt;
    private TextView mTeamTxt;

    // Tab
    private MagicIndicator mTabLayout;
    /**
     * Holds the two tab fragments; mTabLayout follows its scroll and selection.
     */
    private ViewPager mPagerView;

    // Ad
    private AdInterstitialManager mAdInterstitialManager;

    /**
     * Tab titles; index i here must match fragment i in mTabFragments.
     */
    private List<String> mCategories = new ArrayList<>();

    /**
     * Fragment instances kept for the life of the activity; the adapter hands out these same
     * objects rather than creating new ones.
     */
    private List<Fragment> mTabFragments = new ArrayList<>();


    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bonus);
    }

    @Override
    protected void initView() {
        mToolbarLayout = findViewById(R.id.mToolbarLayout);
        mToolbarView = findViewById(R.id.mToolbarView);
        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);
        mGradeTxt = findViewById(R.id.mGradeTxt);
        mTotalTxt = findViewById(R.id.mTotalTxt);
        mContributionTxt = findViewById(R.id.mContributionTxt);
        mTeamTxt = findViewById(R.id.mTeamTxt);

        // onScrimsListener is assigned by its field initializer when the activity is constructed,
        // so it is already non-null here.
        mToolbarLayout.setOnScrimsListener(onScrimsListener);

        // Lets ImmersionBar offset the toolbar by the status-bar height, so it is not drawn under
        // the status bar.
        ImmersionBar.setTitleBar(getActivity(), mToolbarView);

        // Back and rule taps are handled in onClick.
        setOnClickListener(R.id.mBackView,
                R.id.mRuleView);
    }

    @Override
    protected void initData() {
        mAdInterstitialManager = new AdInterstitialManager(getActivity());
        // Preloads an interstitial with no callback; the manager is released in onDestroy.
        mAdInterstitialManager.loadAdWithCallback(null);

        // Order matters: the first title belongs to ContributionFragment and the second to
        // TeamFragment.
        mCategories.add("卷轴分红");
        mCategories.add("团队分红");

        // Runs after the titles are added, because the navigator adapter reads mCategories for its
        // count and title text.
        initMagicIndicator();

        // Added in the same order as the titles so that position 0 and position 1 line up across
        // both lists.
        mTabFragments.add(ContributionFragment.newInstance());
        mTabFragments.add(TeamFragment.newInstance());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // the other is held at STARTED.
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
                // Title for a page comes from the same index in mCategories.
                return mCategories.get(position);
            }
        });
        // onPageSelected is not fired for the initial page 0, so mGradeTxt keeps its layout text
        // until the user switches tabs.
        mPagerView.setOnPageChangeListener(onPageChangeListener);

        // Sent last, after views, tabs and pager are ready for the callback to update.
        requestApi(new GetBonusInfoApi());
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackView:
                finish();
                break;
            // Opens the bonus rule screen on top of this one.
            case R.id.mRuleView:
                // 跳转到规则
                BonusRuleActivity.actionStart(getActivity());
                break;
        }
    }

    public static void actionStart(Activity open) {
        open.startActivity(new Intent(open, BonusActivity.class));
    }

    private void requestApi(Object request) {

        // Only GetBonusInfoApi is handled; other request objects do nothing.
        if (request instanceof GetBonusInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) request)
                    .request(new HttpCallback<HttpData<GetBonusInfoApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetBonusInfoApi.Bean> result) {
                            // Labels are updated only when the server reports success.
                            if (result.isRequestSucceed()) {
                                GetBonusInfoApi.Bean data = result.getData();

                                // The total is skipped when absent. Otherwise, for example,
                                // 12.5000 shows as "12.5", and 100.00 shows as "100" rather than
                                // "1E+2", because toPlainString avoids exponent form.
                                if (data.getTotalNumber() != null) {
                                    mTotalTxt.setText(data.getTotalNumber().stripTrailingZeros().toPlainString());
                                }

                                // Contribution and team counts are shown as plain string values.
                                mContributionTxt.setText(String.valueOf(data.getConPopNumber()));

                                mTeamTxt.setText(String.valueOf(data.getTeamPopNumber()));
                            }
                        }
                    });
        }
    }

    /**
     * 初始化滑动指示器
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // An empty or null list yields no tabs.
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // One title view per category, coloured text_color_primary normally and white when
                // selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mCategories.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_primary));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping a title jumps the pager to that
                        // page.
                        mPagerView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // Height and corner radius are both 40dp, so the indicator draws as a rounded bar
                // in the unselected-title colour, behind the white selected title.
                indicator.setLineHeight(DisplayUtil.dip2px(getContext(), 40));
                indicator.setColors(getResources().getColor(R.color.text_color_primary));
                indicator.setRoundRadius(DisplayUtil.dip2px(getContext(), 40));

                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Makes the indicator track the pager's scrolling and selected page.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The grade column header depends on the tab: page 0 (contribution) and page 1 (team)
            // each get their own label.
            switch (position) {
                case 0:
                    mGradeTxt.setText("卷轴类型");
                    break;
                case 1:
                    mGradeTxt.setText("等级");
                    break;
                // Only two pages exist, so other positions leave the label unchanged.
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * {@link XCollapsingToolbarLayout.OnScrimsListener}
     */
    private XCollapsingToolbarLayout.OnScrimsListener onScrimsListener = new XCollapsingToolbarLayout.OnScrimsListener() {

        @Override
        public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
            // A shown scrim gives the toolbar a solid dark background; otherwise it turns
            // transparent so the expanded header shows through.
            if (shown) {
                mToolbarView.setBackgroundColor(getColor(R.color.text_color_dark));
            } else {
                mToolbarView.setBackgroundColor(getColor(R.color.transparent));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers a manager that was never created; destroy releases the preloaded
        // ad before the base class tears down.
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager.destroy();
        }
        super.onDestroy();
    }
}
