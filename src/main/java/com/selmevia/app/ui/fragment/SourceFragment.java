/*
 * Shows a user's point balances above three tabbed child screens, under a header that collapses as
 * the user scrolls. initView binds the views and the header listener; initData then fills the tab
 * titles, builds the tab strip from them and sets the pager adapter over the matching child
 * fragments. Both balance requests run on every resume, and again when an EventBus
 * exchange-success event arrives, which also returns the pager to the first tab. EventBus
 * registration is opened in onAttach and closed in onDestroy, so events are only received between
 * the two.
 */
package com.selmevia.app.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.HandleConstant;
import com.selmevia.app.http.api.source.GetMyIntegralApi;
import com.selmevia.app.http.api.source.GetTodayIntegralBonusFrozenApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.source.RecordActivity;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.app.ui.fragment.source.ExpireSourceFragment;
import com.selmevia.app.ui.fragment.source.MySourceFragment;
import com.selmevia.app.ui.fragment.source.WarehouseSourceFragment;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.utils.DisplayUtil;
import com.selmevia.base.utils.MessageEvent;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SourceFragment extends TitleBarFragment<MainActivity> implements View.OnClickListener {

    private final String TAG = SourceFragment.class.getSimpleName();
    private XCollapsingToolbarLayout mToolbarLayout;
    private LinearLayout mTabMainLayout;
    private Toolbar mToolbarView;
    private MagicIndicator mTabLayout;
    private ViewPager mPagerView;
    /**
     * The four text views are written only by the request callbacks in requestApi, each with a
     * number formatted from a BigDecimal.
     */
    private TextView mTotalIntegralTxt;//积分
    private TextView mTodayIntegralTxt;//今日积分
    private TextView mTodayBonusTxt;//今日分红
    private TextView mTodayFrozenTxt;//今日冻结
    /**
     * Tab titles and tab fragments are parallel lists: index i of one must match index i of the
     * other, because the tab strip reads titles and the pager reads fragments by the same
     * position.
     */
    private List<String> mCategories = new ArrayList<>();
    private List<Fragment> mTabFragments = new ArrayList<Fragment>();

    public static SourceFragment newInstance() {
        return new SourceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDestroy; onMessageEvent can only be delivered while the
        // fragment is registered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class returns, so this screen takes the opposite status-bar
        // text colour from the default.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Likewise flips the base class's status-bar setting for this screen only.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        mToolbarLayout = findViewById(R.id.mToolbarLayout);
        mTabMainLayout = findViewById(R.id.mTabMainLayout);
        mToolbarView = findViewById(R.id.mToolbarView);
        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);
        mTotalIntegralTxt = findViewById(R.id.mTotalIntegralTxt);
        mTodayIntegralTxt = findViewById(R.id.mTodayIntegralTxt);
        mTodayBonusTxt = findViewById(R.id.mTodayBonusTxt);
        mTodayFrozenTxt = findViewById(R.id.mTodayFrozenTxt);
        // The listener is a field assigned at construction, so it already exists when initView
        // runs and is never null here.
        mToolbarLayout.setOnScrimsListener(onScrimsListener);
        //设置沉浸式
        ImmersionBar.setTitleBar(getLifecycleActivity(), mToolbarView);
        //设置点击事件
        setOnClickListener(R.id.mMyIntegralLayout);
    }

    @Override
    protected void initData() {
        mCategories.add("我的源力");
        mCategories.add("过期源力");
        mCategories.add("源力仓库");
        // Must come after the titles are added, because the indicator adapter's count and labels
        // are read from mCategories.
        initMagicIndicator();
        mTabFragments.add(MySourceFragment.newInstance());
        mTabFragments.add(ExpireSourceFragment.newInstance());
        mTabFragments.add(WarehouseSourceFragment.newInstance());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's child fragment is
        // resumed; the others stay started. getItem hands back the prebuilt instances rather than
        // creating new ones.
        mPagerView.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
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
    }

    private XCollapsingToolbarLayout.OnScrimsListener onScrimsListener = new XCollapsingToolbarLayout.OnScrimsListener() {

        @Override
        public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
            // When the scrim is shown, the tab row keeps only a 15dp bottom margin and the toolbar
            // turns dark. When it hides, a 15dp top margin is added back and the toolbar turns
            // transparent.
            if (shown) {
                // A fresh LayoutParams replaces the tab row's previous params entirely, so only
                // the width, height and margins set here survive.
                LinearLayout.LayoutParams tabLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tabLayoutLp.setMargins(0, 0, 0, DisplayUtil.dip2px(getContext(), 15f));
                mTabMainLayout.setLayoutParams(tabLayoutLp);
                mToolbarView.setBackgroundColor(getColor(R.color.text_color_dark));
            } else {
                LinearLayout.LayoutParams tabLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tabLayoutLp.setMargins(0, DisplayUtil.dip2px(getContext(), 15f), 0, DisplayUtil.dip2px(getContext(), 15f));
                mTabMainLayout.setLayoutParams(tabLayoutLp);
                mToolbarView.setBackgroundColor(getColor(R.color.transparent));
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Every event code is logged before the check below.
        Logger.t(TAG).i("接收值：%s", messageEvent.getCode());
        // Only EXCHANGE_SUCCESS refreshes both totals and jumps back to the first tab. Any other code is
        // only logged.
        if (messageEvent.getCode() == HandleConstant.EXCHANGE_SUCCESS) {
            requestApi(new GetMyIntegralApi());
            requestApi(new GetTodayIntegralBonusFrozenApi());
            mPagerView.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume lets the balances reflect changes made on screens the user
        // just came back from.
        requestApi(new GetMyIntegralApi());
        requestApi(new GetTodayIntegralBonusFrozenApi());
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Only the "my points" block is wired to this listener in initView, so it is the only id
        // handled; it opens the record screen.
        if (view.getId() == R.id.mMyIntegralLayout) {
            RecordActivity.actionStart(getLifecycleActivity());
        }
    }

    /**
     * The branch is chosen by the runtime type of api; an object of any other type sends no
     * request. Each request is tied to this fragment as its owner. A response whose
     * isRequestSucceed is false leaves the current text unchanged.
     */
    private void requestApi(Object api) {
        if (api instanceof GetMyIntegralApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<BigDecimal>>(this) {
                        @Override
                        public void onSucceed(HttpData<BigDecimal> httpData) {
                            if (httpData.isRequestSucceed()) {
                                // stripTrailingZeros then toPlainString drops padding without
                                // scientific notation: 12.500 becomes "12.5", and 100.00 becomes
                                // 1E+2, then "100".
                                mTotalIntegralTxt.setText(httpData.getData().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetTodayIntegralBonusFrozenApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetTodayIntegralBonusFrozenApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetTodayIntegralBonusFrozenApi.Bean> httpData) {
                            if (!httpData.isRequestSucceed()) return;
                            // One response carries all three of today's figures, which are
                            // formatted the same way as the total.
                            GetTodayIntegralBonusFrozenApi.Bean bean = httpData.getData();
                            mTodayIntegralTxt.setText(bean.getDayIntegral().stripTrailingZeros().toPlainString());
                            mTodayBonusTxt.setText(bean.getDayShare().stripTrailingZeros().toPlainString());
                            mTodayFrozenTxt.setText(bean.getFreeze().stripTrailingZeros().toPlainString());
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the registration opened in onAttach; after this, events are no longer delivered
        // to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化 MagicIndicator
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the title list, which holds three entries once initData has
                // run.
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The scaling title view is used through its SimplePagerTitleView type, so the
                // plain colour setters below apply to it.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mCategories.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_primary));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                // index is captured per title, so tapping the third title moves the pager to page
                // 2.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPagerView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The round radius matches the line height, so the indicator is drawn as a bar
                // with fully rounded ends behind the selected title.
                linePagerIndicator.setLineHeight(DisplayUtil.dip2px(getContext(), 45f));
                linePagerIndicator.setColors(getResources().getColor(R.color.text_color_primary));
                linePagerIndicator.setRoundRadius(DisplayUtil.dip2px(getContext(), 45f));
                return linePagerIndicator;
            }
        });
        // The navigator must be attached before binding, so the indicator has titles when pager
        // events start arriving.
        mTabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection changes to the indicator, which keeps the
        // highlighted title in step with swipes as well as taps.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }
}
