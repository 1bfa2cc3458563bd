/*
 * Shows a screen with a collapsing header above three swipeable tabs, each backed by a fragment,
 * where the header shows summary figures fetched over HTTP for the current tab. initView binds the
 * views; initData builds the tab titles, indicator and pager adapter, then sends the first
 * requests. Later page selections re-label the header and send that tab's requests. Every request
 * goes through requestApi, which dispatches on the request object's type; each figure callback
 * writes into the same shared header TextViews only while the pager still shows the matching tab.
 */
package com.selmevia.app.ui.activity.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.selmevia.app.http.api.source.GetMyContributionValueApi;
import com.selmevia.app.http.api.source.GetMyIntegralApi;
import com.selmevia.app.http.api.source.GetSourceValueApi;
import com.selmevia.app.http.api.source.GetTodayContributionFriendTaskApi;
import com.selmevia.app.http.api.source.GetTodayIntegralBonusFrozenApi;
import com.selmevia.app.http.api.source.GetUserLevelApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.source.fragment.ContributionFragment;
import com.selmevia.app.ui.activity.source.fragment.IntegralFragment;
import com.selmevia.app.ui.activity.source.fragment.SourceFragment;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.utils.DisplayUtil;
import com.selmevia.base.widget.layout.XCollapsingToolbarLayout;

import java.math.BigDecimal;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Header figures, labels and backgrounds all live in this activity; the fragments only fill the
 * pager below the header.
 */
public class RecordActivity extends BaseActivity {

    /**
     * Fires scrim changes that recolour the toolbar; the two layouts below get level-dependent
     * backgrounds from the GetUserLevelApi reply.
     */
    private XCollapsingToolbarLayout mToolbarLayout;
    private LinearLayout mTitleLayout;
    private LinearLayout mSwitchLayout;

    private Toolbar mToolbarView;
    private LinearLayout mMidLayout;
    /**
     * These header TextViews are shared by all three tabs: onPageSelected rewrites the hint labels
     * and the request callbacks rewrite the figures, so their meaning depends on the current pager
     * item.
     */
    private TextView mTotalTxt;
    private TextView mLeftTxt;
    private TextView mMidTxt;
    private TextView mRightTxt;
    private TextView mTotalHintTxt;
    private TextView mLeftHintTxt;
    private TextView mMidHintTxt;
    private TextView mRightHintTxt;
    private TextView mListHintTxt;

    private MagicIndicator mTabLayout;
    private ViewPager mPagerView;

    /**
     * Parallel lists indexed by pager position: entry i of each describes the same tab. They must
     * keep the same length and order, and that order must match the indexes tested in
     * onPageSelected and in requestApi's getCurrentItem checks.
     */
    private List<String> mCategories = new ArrayList<>();
    private List<Fragment> mTabFragments = new ArrayList<>();

    /**
     * Opens this screen from another activity; it takes no extras.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, RecordActivity.class));
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Only the two ids registered in initView reach this switch; any other view id is ignored.
        switch (v.getId()) {
            case R.id.mBackView:
                finish();
                break;
            case R.id.mRuleView:
                RuleActivity.actionStart(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        // The layout must contain every id looked up in initView, or the later calls on those
        // fields fail.
        setContentView(R.layout.activity_source_record);
    }

    @Override
	protected void initView() {
        mToolbarLayout = findViewById(R.id.mToolbarLayout);
        mTitleLayout = findViewById(R.id.mTitleLayout);
        mSwitchLayout = findViewById(R.id.mSwitchLayout);

        mToolbarView = findViewById(R.id.mToolbarView);
        mMidLayout = findViewById(R.id.mMidLayout);
        mTotalTxt = findViewById(R.id.mTotalTxt);
        mLeftTxt = findViewById(R.id.mLeftTxt);
        mMidTxt = findViewById(R.id.mMidTxt);
        mRightTxt = findViewById(R.id.mRightTxt);
        mTotalHintTxt = findViewById(R.id.mTotalHintTxt);
        mLeftHintTxt = findViewById(R.id.mLeftHintTxt);
        mMidHintTxt = findViewById(R.id.mMidHintTxt);
        mRightHintTxt = findViewById(R.id.mRightHintTxt);
        mListHintTxt = findViewById(R.id.mListHintTxt);

        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);

        // The listener recolours the toolbar as the header collapses or expands.
        mToolbarLayout.setOnScrimsListener(onScrimsListener);
        // ImmersionBar offsets the toolbar for the status bar height, since this screen draws
        // under the status bar.
        ImmersionBar.setTitleBar(getActivity(), mToolbarView);
        setOnClickListener(R.id.mBackView, R.id.mRuleView);
	}

    @Override
    protected void initData() {

        // The order of these labels fixes tab indexes 0, 1 and 2. initMagicIndicator runs after
        // they are added, because its adapter reads mCategories for its count and titles.
        mCategories.add("积分");
        mCategories.add("源力值");
        mCategories.add("贡献值");
        initMagicIndicator();

        // Same order as the labels above, so position 0 pairs the first label with
        // IntegralFragment, and so on.
        mTabFragments.add(IntegralFragment.newInstance());
        mTabFragments.add(SourceFragment.newInstance());
        mTabFragments.add(ContributionFragment.newInstance());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible fragment is resumed and the
        // others stop at started. getItem hands back the instances kept in mTabFragments rather
        // than new ones.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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
        };
        mPagerView.setAdapter(fragmentPagerAdapter);
        // onPageSelected fires only when the page changes, not for the initial page 0, which is
        // why initData requests tab 0's figures directly below.
        mPagerView.setOnPageChangeListener(onPageChangeListener);

        // The level request runs once per initData call; tab switches do not repeat it. The other
        // two fill tab 0's header.
        requestApi(new GetUserLevelApi());
        requestApi(new GetMyIntegralApi());
        requestApi(new GetTodayIntegralBonusFrozenApi());
    }

    /**
     * Dispatches on the concrete type of tag and sends it as a POST, with this activity as the
     * request's owner and callback listener. A tag matching none of the six types sends nothing.
     */
    private void requestApi(Object tag) {
        if (tag instanceof GetUserLevelApi) {
            EasyHttp.post(this).api((IRequestApi) tag).request(new HttpCallback<HttpData<Integer>>(this) {
                @Override
                public void onSucceed(HttpData<Integer> data) {
                    // Level 0 to 5 chooses a matching pair of top and bottom backgrounds. Any
                    // other value leaves the current backgrounds as they are.
                    if (data.isRequestSucceed()) {
                        Integer result = data.getData();
                        switch (result) {
                            case 0:
                                mTitleLayout.setBackgroundResource(R.mipmap.source_grade_bg_top_0);
                                mSwitchLayout.setBackgroundResource(R.mipmap.source_grade_bg_bottom_0);
                                break;
                            case 1:
                                mTitleLayout.setBackgroundResource(R.mipmap.source_grade_bg_top_1);
                                mSwitchLayout.setBackgroundResource(R.mipmap.source_grade_bg_bottom_1);
                                break;
                            case 2:
                                mTitleLayout.setBackgroundResource(R.mipmap.source_grade_bg_top_2);
                                mSwitchLayout.setBackgroundResource(R.mipmap.source_grade_bg_bottom_2);
                                break;
                            case 3:
                                mTitleLayout.setBackgroundResource(R.mipmap.source_grade_bg_top_3);
                                mSwitchLayout.setBackgroundResource(R.mipmap.source_grade_bg_bottom_3);
                                break;
                            case 4:
                                mTitleLayout.setBackgroundResource(R.mipmap.source_grade_bg_top_4);
                                mSwitchLayout.setBackgroundResource(R.mipmap.source_grade_bg_bottom_4);
                                break;
                            case 5:
                                mTitleLayout.setBackgroundResource(R.mipmap.source_grade_bg_top_5);
                                mSwitchLayout.setBackgroundResource(R.mipmap.source_grade_bg_bottom_5);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        } else if (tag instanceof GetMyIntegralApi) {
            EasyHttp.post(this).api((IRequestApi) tag).request(new HttpCallback<HttpData<BigDecimal>>(this) {
                @Override
                public void onSucceed(HttpData<BigDecimal> data) {
                    // The tab check drops stale replies: if the user opens the screen and swipes
                    // to tab 1 before this reply lands, getCurrentItem() is 1 and the source total
                    // already shown is kept.
                    if (data.isRequestSucceed() && mPagerView.getCurrentItem() == 0) {
                        // stripTrailingZeros then toPlainString trims padding without scientific
                        // notation: 12.500 shows as "12.5", and 100.00 becomes 1E+2, which prints
                        // as "100".
                        mTotalTxt.setText(data.getData().stripTrailingZeros().toPlainString());
                    }
                }
            });
        } else if (tag instanceof GetTodayIntegralBonusFrozenApi) {
            EasyHttp.post(this).api((IRequestApi) tag).request(new HttpCallback<HttpData<GetTodayIntegralBonusFrozenApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetTodayIntegralBonusFrozenApi.Bean> data) {
                    if (data.isRequestSucceed() && mPagerView.getCurrentItem() == 0) {
                        GetTodayIntegralBonusFrozenApi.Bean result = data.getData();
                        // Maps the three reply values onto the left, middle and right figures, in
                        // the same order as the tab 0 hints set in onPageSelected.
                        mLeftTxt.setText(result.getDayIntegral().stripTrailingZeros().toPlainString());
                        mMidTxt.setText(result.getDayShare().stripTrailingZeros().toPlainString());
                        mRightTxt.setText(result.getFreeze().stripTrailingZeros().toPlainString());
                    }
                }
            });
        } else if (tag instanceof GetSourceValueApi) {
            EasyHttp.post(this).api((IRequestApi) tag).request(new HttpCallback<HttpData<GetSourceValueApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetSourceValueApi.Bean> data) {
                    // Tab 1's reply has no middle value, so mMidTxt is left alone; onPageSelected
                    // hides its row for this tab.
                    if (data.isRequestSucceed() && mPagerView.getCurrentItem() == 1) {
                        GetSourceValueApi.Bean result = data.getData();
                        mTotalTxt.setText(result.getTotal().stripTrailingZeros().toPlainString());
                        mLeftTxt.setText(result.getBasic().stripTrailingZeros().toPlainString());
                        mRightTxt.setText(result.getAdd().stripTrailingZeros().toPlainString());
                    }
                }
            });
        } else if (tag instanceof GetMyContributionValueApi) {
            EasyHttp.post(this).api((IRequestApi) tag).request(new HttpCallback<HttpData<BigDecimal>>(this) {
                @Override
                public void onSucceed(HttpData<BigDecimal> data) {
                    // Tab 2's total, guarded like the others so a late reply cannot overwrite
                    // another tab's figures.
                    if (data.isRequestSucceed() && mPagerView.getCurrentItem() == 2) {
                        mTotalTxt.setText(data.getData().stripTrailingZeros().toPlainString());
                    }
                }
            });
        }else if (tag instanceof GetTodayContributionFriendTaskApi) {
            EasyHttp.post(this).api((IRequestApi) tag).request(new HttpCallback<HttpData<GetTodayContributionFriendTaskApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetTodayContributionFriendTaskApi.Bean> data) {
                    if (data.isRequestSucceed() && mPagerView.getCurrentItem() == 2) {
                        GetTodayContributionFriendTaskApi.Bean result = data.getData();
                        // Left, middle and right follow the tab 2 hint labels set in
                        // onPageSelected.
                        mLeftTxt.setText(result.getDayGet().stripTrailingZeros().toPlainString());
                        mMidTxt.setText(result.getShareGet().stripTrailingZeros().toPlainString());
                        mRightTxt.setText(result.getTaskGet().stripTrailingZeros().toPlainString());
                    }
                }
            });
        }
    }

    /**
     * 初始化 MagicIndicator
     */
    private void initMagicIndicator() {
        // The navigator draws one title per entry in mCategories, with a shared indicator behind
        // the selected title.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero titles instead of an exception.
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ScaleTransitionPagerTitleView is used through its SimplePagerTitleView type for
                // the colour setters. Colours go from the primary text colour to white when
                // selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mCategories.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_primary));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the bound indicator follows it, and
                        // onPageSelected fires only if index differs from the current page.
                        mPagerView.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Height and corner radius are both 45dp, so the corners take the largest radius
                // the line's size allows and the indicator reads as a pill behind the selected
                // title.
                indicator.setLineHeight(DisplayUtil.dip2px(getContext(), 45.0F));
                indicator.setColors(getResources().getColor(R.color.text_color_primary));
                indicator.setRoundRadius(DisplayUtil.dip2px(getContext(), 45.0F));
                return indicator;
            }
        });

        mTabLayout.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator so it tracks swipes
        // as well as title taps.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

    /**
     * 页面切换事件监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Each case first requests that tab's figures, then rewrites the hint labels. The
            // figure views are not cleared here, so they show the previous tab's numbers until the
            // new replies arrive.
            switch (index) {
                case 0:
                    requestApi(new GetMyIntegralApi());
                    requestApi(new GetTodayIntegralBonusFrozenApi());
                    mMidLayout.setVisibility(View.VISIBLE);
                    // Tab 0 reads its labels from string resources; tabs 1 and 2 use inline
                    // literals.
                    mTotalHintTxt.setText(getResources().getString(R.string.source_my_integral));
                    mLeftHintTxt.setText(getResources().getString(R.string.source_today_integral));
                    mMidHintTxt.setText(getResources().getString(R.string.source_today_bonus));
                    mRightHintTxt.setText(getResources().getString(R.string.source_freezing));
                    mListHintTxt.setText(getResources().getString(R.string.source_record));
                    break;
                case 1:
                    requestApi(new GetSourceValueApi());
                    // GONE also frees the middle slot's space. Tab 1 leaves mMidHintTxt untouched
                    // because that row is hidden; tabs 0 and 2 show it again and set its label.
                    mMidLayout.setVisibility(View.GONE);
                    mTotalHintTxt.setText("我的源力值");
                    mLeftHintTxt.setText("基础源力值");
                    mRightHintTxt.setText("加成源力值");
                    mListHintTxt.setText("源力值记录");
                    break;
                case 2:
                    requestApi(new GetMyContributionValueApi());
                    requestApi(new GetTodayContributionFriendTaskApi());
                    mMidLayout.setVisibility(View.VISIBLE);
                    mTotalHintTxt.setText("我的贡献值");
                    mLeftHintTxt.setText("今日贡献值");
                    mMidHintTxt.setText("好友贡献值");
                    mRightHintTxt.setText("任务贡献值");
                    mListHintTxt.setText("贡献值记录");
                    break;
                default:
                    break;
            }
        }
    };

    private XCollapsingToolbarLayout.OnScrimsListener onScrimsListener = new XCollapsingToolbarLayout.OnScrimsListener() {
        @Override
        public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
            // shown is true once the header has collapsed far enough for the scrim to appear. The
            // toolbar then gets a solid dark background, and it turns transparent again when the
            // header expands.
            if (shown) {
                mToolbarView.setBackgroundColor(getColor(R.color.text_color_dark));
            } else {
                mToolbarView.setBackgroundColor(getColor(R.color.transparent));
            }
        }
    };

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's choice of status bar font colour for this screen.
        return !super.isStatusBarDarkFont();
    }

}
