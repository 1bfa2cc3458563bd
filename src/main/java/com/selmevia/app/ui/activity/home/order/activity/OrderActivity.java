/*
 * Shows the user's orders under a buy/sell toggle and six status tabs. initData fills the tab
 * titles, binds a tab indicator to the ViewPager, and adds six fragments in the same order as the
 * titles. It then reads the "type" (page index) and "category" extras and applies them as a preset
 * unless either is -1. Pressing buy or sell writes the public static mCategory, restyles both
 * buttons, and asks the fragment on screen to refresh. The static actionStart launchers build the
 * Intent. The launcher without arguments passes -1 for both extras, so no preset is applied.
 */
package com.selmevia.app.ui.activity.home.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.activity.home.order.fragment.AppealOrderFragment;
import com.selmevia.app.ui.activity.home.order.fragment.CompletedOrderFragment;
import com.selmevia.app.ui.activity.home.order.fragment.PendingOrderFragment;
import com.selmevia.app.ui.activity.home.order.fragment.RevokeOrderFragment;
import com.selmevia.app.ui.activity.home.order.fragment.UnconfirmedOrderFragment;
import com.selmevia.app.ui.activity.home.order.fragment.UnpaidOrderFragment;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.abs.FragmentPagerAdapter;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity {

    /**
     * Used as the Logger tag when the buy button is pressed.
     */
    private final String TAG = OrderActivity.class.getSimpleName();

    /**
     * 买入
     */
    private TextView mBuyTxt;

    /**
     * 卖出
     */
    private TextView mSellTxt;


    /**
     * 买入(0) / 卖出(1)
     */
    public static int mCategory = 0;

    /**
     * 订单状态标题
     */
    private List<String> mCategories = new ArrayList<>();

    /**
     * 分类栏
     */
    private MagicIndicator mTabLayout;

    /**
     * viewpage
     */
    private ViewPager mPagerView;

    /**
     * 适配器
     */
    private FragmentPagerAdapter<Fragment> mPagerAdapter;


    /**
     * Opens the screen without a preset, so it stays on the first tab with the buy category.
     */
    @CheckNet
    public static void actionStart(Context context) {
        launchOrderActivity(context);
    }

    /**
     * pos is a page index that follows the title order (0 to 5); category is 0 for buy and 1 for
     * sell.
     */
    @CheckNet
    public static void actionStart(Context context, Integer pos, Integer category) {
        launchOrderActivityWithArgs(context, pos, category);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_order);
    }

    @Override
    protected void initView() {
        mBuyTxt = findViewById(R.id.mBuyTxt);
        mSellTxt = findViewById(R.id.mSellTxt);
        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);
        setOnClickListener(R.id.mSellTxt, R.id.mBuyTxt);
    }

    @Override
    protected void initData() {
        // mCategory is static and keeps its value from an earlier instance, so it is reset to buy
        // here.
        mCategory = 0;
        // This order must match the fragments added below and the index cases in goTabRefreshData.
        mCategories.add("挂单中");
        mCategories.add("待付款");
        mCategories.add("待确认");
        mCategories.add("已完成");
        mCategories.add("申诉");
        mCategories.add("撤销/过期");
        // The navigator takes its tab count from mCategories, so the titles must be filled first.
        initMagicIndicator();


        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(PendingOrderFragment.newInstance());
        mPagerAdapter.addFragment(UnpaidOrderFragment.newInstance());
        mPagerAdapter.addFragment(UnconfirmedOrderFragment.newInstance());
        mPagerAdapter.addFragment(CompletedOrderFragment.newInstance());
        mPagerAdapter.addFragment(AppealOrderFragment.newInstance());
        mPagerAdapter.addFragment(RevokeOrderFragment.newInstance());
        mPagerView.setAdapter(mPagerAdapter);
        mPagerAdapter.setLazyMode(true);
        // The preset is applied only when both extras differ from -1. For example,
        // actionStart(ctx, 2, 1) gives sell styling and opens the third tab.
        if (getInt("type") != -1 && getInt("category") != -1) {
            mCategory = getInt("category");
            // Any category other than 1 is treated as buy.
            if (mCategory == 1) {
                sellStatus();
            } else {
                buyStatus();
            }
            mPagerView.setCurrentItem(getInt("type"));
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBuyTxt:
                buyStatus();
                Logger.t(TAG).i("买入卖出类型: %s, 订单状态：%s", mCategory, mPagerView.getCurrentItem());
                // Reloads the visible page so it shows orders for the newly chosen category.
                goTabRefreshData(mPagerView.getCurrentItem());
                break;
            case R.id.mSellTxt:
                sellStatus();
                goTabRefreshData(mPagerView.getCurrentItem());
                break;
        }
    }

    private void goTabRefreshData(int type) {
        // The index picks the cast by the order fragments were added in initData. If the order
        // differs, the cast throws ClassCastException. Indexes outside 0 to 5 do nothing.
        if (type == 0) {
            ((PendingOrderFragment) mPagerAdapter.getShowFragment()).refreshData();
        } else if (type == 1) {
            ((UnpaidOrderFragment) mPagerAdapter.getShowFragment()).refreshData();
        } else if (type == 2) {
            ((UnconfirmedOrderFragment) mPagerAdapter.getShowFragment()).refreshData();
        } else if (type == 3) {
            ((CompletedOrderFragment) mPagerAdapter.getShowFragment()).refreshData();
        } else if (type == 4) {
            ((AppealOrderFragment) mPagerAdapter.getShowFragment()).refreshData();
        } else if (type == 5) {
            ((RevokeOrderFragment) mPagerAdapter.getShowFragment()).refreshData();
        }
    }

    /**
     * 买入状态
     */
    private void buyStatus() {
        // The category is stored before restyling. The selected button gets the selector drawable
        // and white text, and the other gets a transparent background and primary text.
        mCategory = 0;
        mBuyTxt.setBackground(getResources().getDrawable(R.drawable.button_circle_selector));
        mBuyTxt.setTextColor(getResources().getColor(R.color.white));
        mSellTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
        mSellTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
    }

    /**
     * 卖出状态
     */
    private void sellStatus() {
        // Mirror of buyStatus with the two buttons swapped and mCategory set to 1.
        mCategory = 1;
        mBuyTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
        mBuyTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
        mSellTxt.setBackground(getResources().getDrawable(R.drawable.button_circle_selector));
        mSellTxt.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
         // Unregistering is guarded so it only runs for an instance that is registered with the
         // default EventBus.
         if (EventBus.getDefault().isRegistered(this)) {
             EventBus.getDefault().unregister(this);
         }
    }

    /**
     * 启动交易界面（带参数）买(0)卖(1) + 订单状态
     */
    private static void launchOrderActivityWithArgs(Context context, Integer pos, Integer category) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("type", pos);
        intent.putExtra("category", category);
        // Starting an activity from a non-Activity context, such as a service or application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 启动交易界面
     */
    private static void launchOrderActivity(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        // -1 marks "no preset" for the check in initData.
        intent.putExtra("type", -1);
        intent.putExtra("category", -1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list yields zero tabs instead of a NullPointerException.
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // One title view is built for each index. Its text comes from mCategories at the
                // same position.
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mCategories.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_666));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_primary));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the page. The indicator follows through the
                        // binding set up at the end of initMagicIndicator.
                        mPagerView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at this fixed 40dp width instead of matching the
                // title width. The line is 3dp high.
                indicator.setLineWidth(DisplayUtil.dip2px(getContext(), 40));
                indicator.setLineHeight(DisplayUtil.dip2px(getContext(), 3));
                indicator.setColors(getResources().getColor(R.color.text_color_primary));
                indicator.setRoundRadius(5);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Keeps the indicator in step with page scrolls and selection in both directions.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses for the status bar font color.
        return !super.isStatusBarDarkFont();
    }
}
