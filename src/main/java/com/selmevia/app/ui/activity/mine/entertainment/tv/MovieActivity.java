/*
 * Hosts a tabbed video browser for one source type, which the caller passes as the "type" extra
 * through actionStart. After the base class calls initView, initData reads that type and builds
 * two parallel lists: the tab labels and the fragments, each given the same type. It binds the
 * labels to a MagicIndicator title strip and the fragments to a ViewPager, then links the two so
 * swiping and tapping stay in step. Only the bilibili type gets a shorter tab set.
 */
package com.selmevia.app.ui.activity.mine.entertainment.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.app.R;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.activity.mine.entertainment.tv.fragment.AnimFragment;
import com.selmevia.app.ui.activity.mine.entertainment.tv.fragment.ComicFragment;
import com.selmevia.app.ui.activity.mine.entertainment.tv.fragment.DocumentaryFragment;
import com.selmevia.app.ui.activity.mine.entertainment.tv.fragment.DramaFragment;
import com.selmevia.app.ui.activity.mine.entertainment.tv.fragment.FilmFragment;
import com.selmevia.app.ui.activity.mine.entertainment.tv.fragment.RecommendFragment;
import com.selmevia.app.ui.activity.mine.entertainment.tv.fragment.VarietyFragment;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 *    desc   : 电视界面
 */
public class MovieActivity extends BaseActivity {

    /**
     * Source type values passed as the "type" extra; of these, only CATEGORY_TYPE_BILIBILI is
     * compared in this class.
     */
    public static final String CATEGORY_TYPE_IQIYI = "qiyi";

    public static final String CATEGORY_TYPE_MGTV = "mgtv";

    public static final String CATEGORY_TYPE_QQ = "qq";

    public static final String CATEGORY_TYPE_YOUKU = "youku";
    public static final String CATEGORY_TYPE_SOHU = "sohu";
    public static final String CATEGORY_TYPE_BILIBILI = "bilibili";

    private MagicIndicator mTabLayout;
    private ViewPager mPagerView;

    private List<String> mMovieCategories = new ArrayList<>();
    private List<Fragment> mTabFragments = new ArrayList<>();

    /**
     * Stores the source type under "type", where initData and onClick read it back.
     */
    @CheckNet
    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, MovieActivity.class);
        intent.putExtra("type",type);
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses, so this screen uses the opposite status bar
        // icon tint.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        // Base-class layout hook; it delegates to the framework overload that takes a resource id.
        setContentView(R.layout.activity_movie);
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);

        // All four views route to onClick below.
        setOnClickListener(R.id.mBackView, R.id.mViewingRecordView, R.id.mCategoryView, R.id.mSearchView);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackView://返回
                finish();
                break;
            case R.id.mViewingRecordView://历史观看记录

                break;
            case R.id.mCategoryView://分类列表

                break;
            case R.id.mSearchView://搜索影片
                // Forwards the same source type so the search screen queries the same source.
                SearchActivity.actionStart(getActivity(),getString("type"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Requires the "type" extra to be present, since equals is called on the value it returns.
        if(getString("type").equals(CATEGORY_TYPE_BILIBILI)){
            mMovieCategories.add("推荐");
            mMovieCategories.add("国创");
            mMovieCategories.add("电影");
            mMovieCategories.add("电视剧");
        }else{
            mMovieCategories.add("推荐");
            mMovieCategories.add("电影");
            mMovieCategories.add("电视剧");
            mMovieCategories.add("动画片");
            mMovieCategories.add("综艺");
            mMovieCategories.add("动漫");
            mMovieCategories.add("纪录片");
        }

        // Must run after mMovieCategories is filled, because the navigator adapter takes its tab
        // count and titles from that list.
        initMagicIndicator();

        // Fragment order must match the label order above position by position. For example, with
        // bilibili, index 1 pairs "国创" with ComicFragment; otherwise, index 3 pairs "动画片" with
        // AnimFragment.
        if(getString("type").equals(CATEGORY_TYPE_BILIBILI)){
            mTabFragments.add(RecommendFragment.newInstance(getString("type")));
            mTabFragments.add(ComicFragment.newInstance(getString("type")));
            mTabFragments.add(FilmFragment.newInstance(getString("type")));
            mTabFragments.add(DramaFragment.newInstance(getString("type")));
        }else{
            mTabFragments.add(RecommendFragment.newInstance(getString("type")));
            mTabFragments.add(FilmFragment.newInstance(getString("type")));
            mTabFragments.add(DramaFragment.newInstance(getString("type")));
            mTabFragments.add(AnimFragment.newInstance(getString("type")));
            mTabFragments.add(VarietyFragment.newInstance(getString("type")));
            mTabFragments.add(ComicFragment.newInstance(getString("type")));
            mTabFragments.add(DocumentaryFragment.newInstance(getString("type")));

        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and
        // off-screen pages stop at STARTED.
        mPagerView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance rather than creating a new one, so each tab keeps
                // one fragment for the activity's lifetime.
                return mTabFragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes the label list with the pager position, which relies on both lists
                // having the same length.
                return mMovieCategories.get(position);
            }
        });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from the label list, giving 4 tabs for bilibili and 7 for
                // every other type.
                return mMovieCategories == null ? 0 : mMovieCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Uses the scaling title view, colored 50% white when idle and full white when
                // selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mMovieCategories.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white50));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to the matching page, which the bind
                        // call below then reflects back in the strip.
                        mPagerView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles, so only color and scale mark
                // the selected tab.
                return null;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so it tracks swipes.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

}
