/*
 * Hosts the five-page main screen: a bottom navigation list and a ViewPager hold the same five
 * pages in the same order, so a single index selects the page in both. Callers open it through the
 * static start helpers, which put the wanted fragment class, and optionally a tab, into the intent
 * extras; onNewIntent turns that class into a pager index and switchFragment moves both views to
 * it. After the pages are built, three requests run: a version check that may show an update
 * dialog, a notice fetch that may show the newest notice, and a status check whose result is saved
 * to MMKV. The saved page index is restored across recreation, and a double back press sends the
 * task to the background and then closes every activity.
 */
package com.selmevia.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.common.GetNoticesApi;
import com.selmevia.app.http.api.mine.GetAppVersionApi;
import com.selmevia.app.http.api.source.CheckStatusApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.adapter.NavigationAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.base.BaseFragment;
import com.selmevia.app.ui.dialog.common.NoticeDialog;
import com.selmevia.app.ui.dialog.common.UpdateDialog;
import com.selmevia.app.ui.fragment.HomeFragment;
import com.selmevia.app.ui.fragment.MineFragment;
import com.selmevia.app.ui.fragment.SourceFragment;
import com.selmevia.app.ui.fragment.TaskFragment;
import com.selmevia.app.ui.fragment.VideoFragment;
import com.selmevia.base.abs.FragmentPagerAdapter;
import com.selmevia.base.manager.ActivityManager;
import com.selmevia.base.utils.Base64Util;
import com.selmevia.base.utils.DoubleClickHelper;

import java.util.List;

/**
 *    desc   : 首页界面
 */
public class MainActivity extends BaseActivity implements NavigationAdapter.OnNavigationListener {
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Intent and saved-state keys: the fragment class and tab are read from the launching intent,
     * and the index is used only in the saved-state bundle.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";
    private static final String INTENT_KEY_IN_FRAGMENT_TAB = "fragmentTab";

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;
    private NavigationAdapter mNavigationAdapter;
    /**
     * Page order here must match the navigation item order in initView, because switchFragment and
     * onNavigationItemSelected pass the same index to both.
     */
    private FragmentPagerAdapter<Fragment> mPagerAdapter;

    /**
     * Opens the home page, the first page in the pager.
     */
    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
     * otherwise Android refuses the launch.
     */
    public static void start(Context context, Class<? extends BaseFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The tab extra is read only when the target resolves to index 2, where it is handed to the
     * video page's goTab.
     */
    public static void start(Context context, Class<? extends BaseFragment<?>> fragmentClass, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_TAB, tab);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        // Items are added in pager order: index 0 home, 1 source, 2 video, 3 task, 4 me.
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.nav_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_source),
                ContextCompat.getDrawable(this, R.drawable.nav_source_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_video),
                ContextCompat.getDrawable(this, R.drawable.nav_video_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_task),
                ContextCompat.getDrawable(this, R.drawable.nav_task_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_me),
                ContextCompat.getDrawable(this, R.drawable.nav_me_selector)));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    @Override
    protected void initData() {

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // The mall page's token is the login phone number's bytes in Base64, so login info must
        // already be saved before this screen opens.
        mPagerAdapter.addFragment(HomeFragment.newInstance("https://mall.store.app-backend.example/?token=" +
                Base64Util.encode(MMkvConfig.getLoginInfo().getPhone().getBytes())));
        mPagerAdapter.addFragment(SourceFragment.newInstance());
        mPagerAdapter.addFragment(VideoFragment.newInstance(2));
        mPagerAdapter.addFragment(TaskFragment.newInstance());
        mPagerAdapter.addFragment(MineFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setLazyMode(true); // 对 FragmentPagerAdapter 进行懒加载配置，并且是在 setAdapter 方法之后进行配置

        // Applies the launching intent's target page; this must come after the pager adapter is
        // set and relies on the navigation adapter created in initView.
        onNewIntent(getIntent());
        requestApi(new GetAppVersionApi(100));
        requestApi(new GetNoticesApi(827));
        requestApi(new CheckStatusApi());
    }

    /**
     * Chooses the HTTP method and callback by the request object's runtime type; an object of any
     * other type sends nothing.
     */
    private void requestApi(Object o) {
        if (o instanceof GetAppVersionApi) {
            EasyHttp.post(this)
                    .api((GetAppVersionApi) o)
                    .request(new HttpCallback<HttpData<GetAppVersionApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetAppVersionApi.Bean> data) {
                            if (data.isRequestSucceed()) {
                                GetAppVersionApi.Bean versionBean = data.getData();
                                // Dots are stripped before comparing, e.g. "1.0.1" becomes 101,
                                // which is greater than 100, so the update dialog appears, while
                                // "1.0.0" becomes 100 and shows nothing.
                                if (versionBean != null &&
                                        Integer.parseInt(versionBean.getReleaseVersion().replace(".", ""))
                                                > 100) {
                                    new UpdateDialog.Builder(MainActivity.this.getContext())
                                            .setVersionName(versionBean.getReleaseVersion())
                                            .setForceUpdate(versionBean.getIsForce() == 0)
                                            .setUpdateLog(versionBean.getReleaseInfo())
                                            .setDownloadUrl(versionBean.getDownloadUrl())
                                            .show();
                                }
                            }
                        }
                    });
        } else if (o instanceof GetNoticesApi) {
            EasyHttp.get(this)
                    .api((GetNoticesApi) o)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> list = data.getData().getList();
                                if (list != null && list.size() > 0) {
                                    ArticleBean bean = data.getData().getList().get(0);
                                    // The first notice appears only if its id differs from the one
                                    // stored under today's per-user key; MMKV returns 0 when
                                    // nothing is stored.
                                    if (MMKV.defaultMMKV().decodeInt(MMkvConfig.userDayKey(MMkvConfig.NOTICE_NEW_READ)) != bean.getId()) {
                                        new NoticeDialog.Builder(MainActivity.this.getContext())
                                                .setBean(bean)
                                                .show();
                                    }
                                }

                            }
                        }
                    });
        } else if (o instanceof CheckStatusApi) {
            EasyHttp.post(this)
                    .api((CheckStatusApi) o)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> data) {
                            // Any non-zero status saves is_auth as true, and only 2 sets today's
                            // card flag, e.g. 1 gives authorised but no card and 0 gives neither.
                            if (data.isRequestSucceed() && data.getData() != null) {
                                MMKV.defaultMMKV().encode("is_auth", data.getData() != 0);
                                MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.HAVE_CARD), data.getData() == 2);
                            }
                        }
                    });
        }

    }

    /**
     * Reached once from initData and again whenever the running instance receives a new intent, so
     * mPagerAdapter must already exist.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchFragment(mPagerAdapter.getFragmentIndex((Class<? extends Fragment>)
                getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current pager position is saved so that onRestoreInstanceState can reselect the same
        // page and navigation item.
        super.onSaveInstanceState(outState);
        // 界面状态恢复之保存当前的界面索引
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A restored index of 2 also calls goTab with the tab extra, just as a fresh launch to
        // that page does.
        super.onRestoreInstanceState(savedInstanceState);
        // 界面状态恢复之恢复上次的界面索引
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换 Fragment
     */
    private void switchFragment(int fragmentIndex) {
        // -1 means the requested class had no matching page; it is logged and the current page is
        // left as it is.
        if (fragmentIndex == -1) {
            Logger.t(TAG).i("切换索引：%s", "-1");
            return;
        }
        switch (fragmentIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mViewPager.setCurrentItem(fragmentIndex);
                mNavigationAdapter.setSelectedPosition(fragmentIndex);
                // The video page is shown only after setCurrentItem, so getShowFragment returns it
                // here and the cast to VideoFragment holds only for index 2.
                if (fragmentIndex == 2) {
                    Logger.t(TAG).i("切换索引：%s", getInt(INTENT_KEY_IN_FRAGMENT_TAB));
                    VideoFragment homeFragment = (VideoFragment) mPagerAdapter.getShowFragment();
                    homeFragment.goTab(getInt(INTENT_KEY_IN_FRAGMENT_TAB));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returning true for indexes 0 to 4 marks the tap as handled, and any other position is
     * rejected with false.
     */
    @Override
    public boolean onNavigationItemSelected(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 导航栏颜色
                .navigationBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows a hint; the activity is left only when the helper
        // reports a second press in quick succession.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }

        // The task is moved to the background first, and all activities are finished 300 ms later
        // through the activity manager.
        moveTaskToBack(false);
        postDelayed(() -> ActivityManager.getInstance().finishAllActivities(), 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapters and the listener stops the views and the navigation adapter from
        // keeping references back to this destroyed activity.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }
}
