/*
 * Hosts five content tabs in a ViewPager and runs a timed reward widget over the first three.
 * initData builds the tab fragments and titles in matching order, so page index, title index and
 * the task category codes 0 to 4 refer to the same tab. When a task tab becomes current (resume,
 * swipe, title tap or goTab) and the task-card flag is set, a server request decides whether to
 * show the widget and starts a one-second Timer. Each tick is handed to mHandler, which advances
 * the counters and progress on the main thread. Reaching a goal either claims the task directly
 * (tabs 0 and 1) or, on tab 2, enables a tap that plays a reward ad before the claim is sent;
 * isTime gates the ticks, and timeCancel runs before each new Timer.
 */
package com.selmevia.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.duoyou.task.openapi.DyAdApi;
import com.duoyou.task.sdk.WebViewFragment;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.king.view.circleprogressview.CircleProgressView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.AdConstant;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.source.GetTodayTaskRateApi;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.InsetTaskNewsApi;
import com.selmevia.app.http.api.task.InsetTaskVideoApi;
import com.selmevia.app.http.api.task.InsetTodayTaskApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.app.utils.ad.ads.AdRewardManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.utils.DisplayUtil;
import com.selmevia.base.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * desc   : 视频
 */
public final class VideoFragment
        extends TitleBarFragment<MainActivity>  {

    /**
     * Tag for the Logger calls in onResume and onPause.
     */
    private final String TAG = VideoFragment.class.getSimpleName();

    private MagicIndicator mTabLayout;
    private ViewPager mPagerView;

    /**
     * Hidden on every page change and resume; only a task response makes it visible again.
     */
    private LinearLayout mRedEnvelopesLayout;
    /**
     * Its max is set per tab (30, 180 or 600) before ticks start, and its progress is that tab's
     * seconds counter.
     */
    private CircleProgressView mRedEnvelopesProgressBar;
    /**
     * mSpeedProgressTxt shows the seconds left or the 领取 label; mSpeedNumberTxt shows claims done
     * out of 5 on tab 2 and is hidden on tabs 0 and 1.
     */
    private TextView mSpeedProgressTxt, mSpeedNumberTxt;


    //tab名的列表
    private List<String> mCategories = new ArrayList<>();
    /**
     * Must stay in the same order as mCategories, because the pager adapter and the title strip
     * read both lists by the same index.
     */
    private List<Fragment> mTabFragments = new ArrayList<>();

    /**
     * Matches the current page for tabs 0 to 2, and is -1 until set from the constructor or the
     * arguments. onPageSelected updates it only for pages 0 to 2, so on pages 3 and 4 it keeps the
     * previous task tab's value.
     */
    private int mTaskCategory = -1; // 0资讯，1视频，2快手，3短剧，4游戏
    /**
     * Read by the TimerTask on the Timer's thread: while false, ticks are dropped, so the counters
     * stay frozen without the Timer being stopped.
     */
    private boolean isTime;

    /**
     * A cancelled Timer cannot schedule again, so each start path creates a new one before calling
     * speedTime.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * mTotalSecondTime counts toward the 30 s goal on tab 2 and is reset to 0 after a successful
     * claim. mSimpleVideoSecondTime is shared: on tab 2 it counts seconds of the current video,
     * capped at 5; on tabs 0 and 1 it holds the accumulated seconds restored from and saved to
     * MMKV.
     */
    private int mTotalSecondTime, mSimpleVideoSecondTime; //每次倒计时
    /**
     * Created by each rate response that shows the widget, used by onClick to load the reward ad,
     * and released in onDestroy.
     */
    private AdRewardManager mAdRewardManager;

    /**
     * Attached only to the content page (tab 2), so only its playback switches ticks on and off;
     * the feed tabs set isTime from the task list response instead.
     */
    private KsContentPage.VideoListener videoListener = new KsContentPage.VideoListener() {

        @Override
        public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
            // A new video restarts the per-video cap on tab 2. Example: five ticks during video A
            // raise the total to 5 and then stop; starting video B resets this counter so five
            // more can be added, so the 30 s goal needs at least six started videos.
            if (mTaskCategory == 2) {
                mSimpleVideoSecondTime = 0;
            }
            isTime = true;
        }

        @Override
        public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
            isTime = false;
        }

        @Override
        public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
            // Resuming after the 5 s cap turns ticks on again, but the next tick finds the counter
            // at 5 and sets isTime back to false without adding time.
            isTime = true;
        }

        @Override
        public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

        }

        @Override
        public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {

        }
    };


    /**
     * Returns a fragment that opens on the page for taskCategory; the constructor also stores the
     * value in the arguments.
     */
    public static VideoFragment newInstance(int taskCategory) {
        return new VideoFragment(taskCategory);
    }

    private static final String ARG_CATEGORY = "category";

    /**
     * Used by the framework when it recreates the fragment; the category then comes back from the
     * arguments in onCreate.
     */
    public VideoFragment() {
    }

    /**
     * Stores the category both in the field and in the arguments Bundle; only the Bundle survives
     * recreation.
     */
    public VideoFragment(int taskCategory) {
        mTaskCategory = taskCategory;
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, taskCategory);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the no-argument constructor and given no arguments keeps -1 here.
        if (getArguments() != null) {
            mTaskCategory = getArguments().getInt(ARG_CATEGORY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    /**
     * Binds the widget's views and routes taps on its layout to onClick.
     */
    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);

        mRedEnvelopesLayout = findViewById(R.id.mRedEnvelopesLayout);
        mRedEnvelopesProgressBar = findViewById(R.id.mRedEnvelopesProgressBar);

        mSpeedProgressTxt = findViewById(R.id.mSpeedProgressTxt);
        mSpeedNumberTxt = findViewById(R.id.mSpeedNumberTxt);

        setOnClickListener(R.id.mRedEnvelopesLayout);
    }

    /**
     * Builds the titles and the tab fragments, wires the pager and the title strip, and selects
     * the starting page, where ViewPager clamps -1 to the first page.
     */
    @Override
    protected void initData() {
        mCategories.add("资讯");
        mCategories.add("视频");
        mCategories.add("快手");
        mCategories.add("短剧");
        mCategories.add("游戏");
        // Called after mCategories is filled, because the navigator adapter reads its size and
        // titles.
        initMagicIndicator();


        // 快手 资讯流
        KsScene scene = new KsScene.Builder(10670000035L).build();
        KsHorizontalFeedPage loadNewsPage = KsAdSDK.getLoadManager().loadHorizontalNewsFeedPage(scene);

        // 快手 视频流
        KsScene videoScene = new KsScene.Builder(10670000035L).build();
        // Built from the same scene id as the news feed above.
        KsHorizontalFeedPage loadFeedPage = KsAdSDK.getLoadManager().loadHorizontalFeedPage(videoScene);
        // 快手 内容页
        KsScene contentScene = new KsScene.Builder(Long.parseLong(AdConstant.KS_CONTENT_VIDEO.value())).build();
        // Long.parseLong throws NumberFormatException if the configured value is not a number.
        KsContentPage loadContentPage = KsAdSDK.getLoadManager().loadContentPage(contentScene);
        // This listener is the only source of play events that drive isTime on tab 2.
        loadContentPage.setVideoListener(videoListener);
        // 快手 短剧
        KsScene tubeScene = new KsScene.Builder(10670000028L).build();
        KsTubePage loadTubePage = KsAdSDK.getLoadManager().loadTubePage(tubeScene, false);

        // 游戏
        DyAdApi.getDyAdApi().setTitleBarColor(R.color.text_color_primary);
        // getLoginInfo() must return a non-null value here, since its user id keys the game list.
        WebViewFragment dyFragment = DyAdApi.getDyAdApi().getAdListFragment(MMkvConfig.getLoginInfo().getUserId(), 0);

        // Added in the order of mCategories: news feed, video feed, content page, tube page, game
        // list.
        mTabFragments.add(loadNewsPage.getFragment());
        mTabFragments.add(loadFeedPage.getFragment());
        mTabFragments.add(loadContentPage.getFragment());
        mTabFragments.add(loadTubePage.getFragment());
        mTabFragments.add(dyFragment);

        // Hands out the prebuilt instances by index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        // only the current page's fragment is resumed, and the others stay started.
        mPagerView.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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
        // 默认显示当前任务类别对应的页
        mPagerView.setCurrentItem(mTaskCategory);

        // 设置滑动监听
        mPagerView.setOnPageChangeListener(onPageChangeListener);

    }

    /**
     * Switches pages from outside and, for tabs 0 to 2 with the task-card flag set, first fetches
     * that tab's task state. When taskCategory differs from the current page, setCurrentItem also
     * fires onPageSelected, which repeats the same lookup; tabs 3 and 4 only change the page.
     */
    public void goTab(int taskCategory) {
        boolean mIsHaveTaskCard = MMKV.defaultMMKV().decodeBool(MMkvConfig.userDayKey(MMkvConfig.HAVE_CARD));
        if (mIsHaveTaskCard && taskCategory == 0) {
            mTaskCategory = taskCategory;
            requestApi(new GetTaskListApi());
        } else if (mIsHaveTaskCard && taskCategory == 1) {
            mTaskCategory = taskCategory;
            requestApi(new GetTaskListApi());
        } else if (mIsHaveTaskCard && taskCategory == 2) {
            mTaskCategory = taskCategory;
            requestApi(new GetTodayTaskRateApi());
        }
        mPagerView.setCurrentItem(taskCategory);
    }

    /**
     * mAdRewardManager is set by the same rate response that starts the ticks raising
     * mTotalSecondTime, so it exists once the 30 s condition holds.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        // Only the 快手 page's envelope pays, and only once its 30 s goal is reached.
        if(v.getId() == R.id.mRedEnvelopesLayout && mTaskCategory == 2 && mTotalSecondTime >= 30) {
            // A negative operator type shows a status dialog with the SIM operator text instead of
            // loading an ad.
            if (SystemUtils.getCellularOperatorType(getContext()) < 0) {
                new StatusDialog.Builder(getContext())
                        .setData(R.mipmap.common_dialog_tips_icon, SystemUtils.getSimOperator(getContext()))
                        .show();
            } else{
                // The dialog opened here is closed by hideDialog in both the reward and the error
                // callbacks of onRewardAdListener.
                showDialog();
                mAdRewardManager.loadAdWithCallback(onRewardAdListener);
            }
        }
    }

    /**
     * Both status bar overrides return the opposite of the base class's value.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    /**
     * mTimer must be a new, uncancelled Timer, because Timer.schedule throws IllegalStateException
     * on a cancelled one. The task runs on the Timer's own thread, so it only posts message 1001
     * and leaves all view work to mHandler; ticks that come while isTime is false are dropped, not
     * queued.
     */
    private void speedTime() {
        // 立即开始执行，每1000ms执行一次
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isTime) {
                    Message message = Message.obtain();
                    message.what = 1001;
                    mHandler.sendMessage(message);
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Dispatches on the runtime type of api to one of five POST requests, each with its own
     * response type and success handling; an object of any other type is ignored.
     */
    private void requestApi(Object api) {
        if (api instanceof InsetTodayTaskApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Boolean>>(this) {
                        @Override
                        public void onSucceed(HttpData<Boolean> result) {
                            if (result.isRequestSucceed()) {
                                // Stops ticking, resets the 30 s total and asks for the new claim
                                // count; that response restarts the timer if fewer than 5 claims
                                // are done.
                                timeCancel();
                                AudioUtil.playScore(getContext());
                                mTotalSecondTime = 0;
                                requestApi(new GetTodayTaskRateApi());
                                mSpeedProgressTxt.setText("30s");

                            }
                        }
                    });
        } else if (api instanceof GetTodayTaskRateApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetTodayTaskRateApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetTodayTaskRateApi.Bean> result) {
                            if (result.isRequestSucceed()) {
                                GetTodayTaskRateApi.Bean data = result.getData();
                                // Stops any earlier timer before a new one may be created, so a
                                // repeated response does not leave two timers ticking.
                                timeCancel();
                                // A missing body is treated as zero claims so far.
                                if (data == null) {
                                    mSpeedNumberTxt.setText("0/5");
                                    mRedEnvelopesLayout.setVisibility(View.VISIBLE);
                                    // isTime is not set here: on tab 2 ticks only start once the
                                    // content page reports a play start or resume.
                                    mRedEnvelopesProgressBar.setMax(30);
                                    mTimer = new Timer();
                                    speedTime();
                                    mAdRewardManager = new AdRewardManager(getAttachActivity());
                                } else {
                                    mSpeedNumberTxt.setText(data.getNumber() + "/5");
                                    // Example: number 3 shows 3/5 and starts the timer; number 5
                                    // shows 5/5, hides the widget and stops counting.
                                    if (data.getNumber() < 5) {
                                        mRedEnvelopesLayout.setVisibility(View.VISIBLE);
                                        mRedEnvelopesProgressBar.setMax(30);
                                        mTimer = new Timer();
                                        speedTime();
                                        mAdRewardManager = new AdRewardManager(getAttachActivity());
                                    } else {
                                        isTime = false;
                                        timeCancel();
                                        mRedEnvelopesLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
        } else if (api instanceof InsetTaskVideoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData result) {
                            // After an accepted claim: stop ticking, hide the widget and reset the
                            // saved video seconds to 0 so the next count starts fresh.
                            if (result.isRequestSucceed()) {
                                isTime = false;
                                timeCancel();
                                AudioUtil.playScore(getContext());
                                mRedEnvelopesLayout.setVisibility(View.GONE);
                                MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_VIDEO), 0);
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "奖励已到账")
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure the widget stays visible and the error message is shown
                            // in a status dialog.
                            super.onFail(e);
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }
                    });
        } else if (api instanceof InsetTaskNewsApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData result) {
                            // Same steps as the video claim, resetting the saved news seconds
                            // instead.
                            if (result.isRequestSucceed()) {
                                isTime = false;
                                timeCancel();
                                AudioUtil.playScore(getContext());
                                mRedEnvelopesLayout.setVisibility(View.GONE);
                                MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS), 0);
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "奖励已到账")
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Same failure handling as the video claim.
                            super.onFail(e);
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }
                    });
        } else if (api instanceof GetTaskListApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<GetTaskListApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetTaskListApi.Bean>> result) {
                            if (result.isRequestSucceed()) {
                                if (result.getData() != null && result.getData().size() > 0) {
                                    for (GetTaskListApi.Bean bean : result.getData()) {
                                        // Tab 0 looks for the entry whose name contains 新闻 and tab
                                        // 1 for one containing 视频; other entries are skipped, and
                                        // each match restarts the timer after timeCancel.
                                        if (mTaskCategory == 0 && bean.getTaskName().contains("新闻")) {
                                            timeCancel();
                                            // A true status hides the widget and leaves the timer
                                            // stopped.
                                            if (bean.isStatus()) {
                                                mRedEnvelopesLayout.setVisibility(View.GONE);
                                            } else {
                                                // The feed tabs have no play listener, so counting
                                                // starts as soon as the widget shows.
                                                isTime = true;
                                                mRedEnvelopesLayout.setVisibility(View.VISIBLE);
                                                mSpeedNumberTxt.setVisibility(View.GONE);
                                                // Restores seconds saved by earlier ticks, default
                                                // 0. Example: 120 saved on tab 0 leaves 60 s to the
                                                // 180 s goal.
                                                mSimpleVideoSecondTime = MMKV.defaultMMKV().decodeInt(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS), 0);
                                                mRedEnvelopesProgressBar.setMax(180);
                                                mTimer = new Timer();
                                                speedTime();
                                            }
                                        } else if (mTaskCategory == 1 && bean.getTaskName().contains("视频")) {
                                            timeCancel();
                                            if (bean.isStatus()) {
                                                mRedEnvelopesLayout.setVisibility(View.GONE);
                                            } else {
                                                isTime = true;
                                                mRedEnvelopesLayout.setVisibility(View.VISIBLE);
                                                mSpeedNumberTxt.setVisibility(View.GONE);
                                                // Example: 450 saved on tab 1 leaves 150 s to the
                                                // 600 s goal.
                                                mSimpleVideoSecondTime = MMKV.defaultMMKV().decodeInt(MMkvConfig.userDayKey(MMkvConfig.TASK_VIDEO), 0);
                                                mRedEnvelopesProgressBar.setMax(600);
                                                mTimer = new Timer();
                                                speedTime();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Cancels both the Timer and its task, skipping either one if it is still null before the
     * first start; repeated calls have no further effect.
     */
    private void timeCancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }


    /**
     * Built without a Looper argument, so it uses the Looper of the thread constructing the
     * fragment; ticks posted from the Timer thread are handled there, where the views are updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // 快手 每次30s
                if (mTaskCategory == 2) {
                    // Tab 2 adds at most 5 seconds per video, and the sixth tick of the same video
                    // sets isTime false instead. Example: total 27 with counter 2 takes three more
                    // ticks to reach 30 and switch the label; more videos can push the total past
                    // 30, which makes time negative, hence the <= 0 test.
                    if (mSimpleVideoSecondTime < 5) {
                        mSimpleVideoSecondTime++;
                        mTotalSecondTime++;
                    } else {
                        isTime = false;
                    }
                    mRedEnvelopesProgressBar.setProgress(mTotalSecondTime);
                    int time = 30 - mTotalSecondTime;
                    if (time <= 0) {
                        mSpeedProgressTxt.setText("领取");
                    } else {
                        mSpeedProgressTxt.setText(time + "s");
                    }
                }

                // 视频流 单次可领取
                if (mTaskCategory == 1) {
                    // Tab 1 example: 599 becomes 600, time is 0 and the claim is sent without
                    // saving. A further tick finds 600, sets isTime false and returns before any
                    // redraw.
                    if (mSimpleVideoSecondTime < 600) {
                        mSimpleVideoSecondTime++;
                    } else {
                        isTime = false;
                        return;
                    }
                    mRedEnvelopesProgressBar.setProgress(mSimpleVideoSecondTime);
                    int time = 600 - mSimpleVideoSecondTime;
                    if (time <= 0) {
                        // 领取视频任务
                        requestApi(new InsetTaskVideoApi(1));
                    } else {
                        mSpeedProgressTxt.setText(time + "s");
                        // Saved every tick so that leaving the tab or the app keeps the progress;
                        // the task list response reloads it.
                        MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_VIDEO), mSimpleVideoSecondTime);
                    }
                }

                // 资讯
                if (mTaskCategory == 0) {
                    // Tab 0 follows the same steps with a 180 s goal, InsetTaskNewsApi(2) and the
                    // TASK_NEWS key.
                    if (mSimpleVideoSecondTime < 180) {
                        mSimpleVideoSecondTime++;
                    } else {
                        isTime = false;
                        return;
                    }
                    mRedEnvelopesProgressBar.setProgress(mSimpleVideoSecondTime);
                    int time = 180 - mSimpleVideoSecondTime;
                    if (time <= 0) {
                        // 领取资讯任务
                        requestApi(new InsetTaskNewsApi(2));
                    } else {
                        mSpeedProgressTxt.setText(time + "s");
                        MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS), mSimpleVideoSecondTime);
                    }
                }
            }
        }
    };


    /**
     * Receives page changes from swipes, title taps and goTab, but not the initial selection in
     * initData, which happens before this listener is set.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // The widget is hidden and the previous tab's countdown stopped first, so it neither
            // shows nor counts on the new page. Only the request for the new tab brings it back.
            mRedEnvelopesLayout.setVisibility(View.GONE);
            timeCancel();
            // Without the task-card flag no request is made and the widget stays hidden; pages 3
            // and 4 make no request and leave mTaskCategory unchanged.
            boolean mIsHaveTaskCard = MMKV.defaultMMKV().decodeBool(MMkvConfig.userDayKey(MMkvConfig.HAVE_CARD));
            if (mIsHaveTaskCard && i == 0) {
                mTaskCategory = 0;
                requestApi(new GetTaskListApi());
            } else if (mIsHaveTaskCard && i == 1) {
                mTaskCategory = 1;
                requestApi(new GetTaskListApi());
            } else if (mIsHaveTaskCard && i == 2) {
                mTaskCategory = 2;
                requestApi(new GetTodayTaskRateApi());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Receives the reward ad result started in onClick. A granted reward sends the claim, while an
     * error only closes the dialog and leaves the total at 30 or more, so the tap still works.
     */
    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener() {

        @Override
        public void reward() {
            hideDialog();
            requestApi(new InsetTodayTaskApi());
        }

        @Override
        public void error() {
            hideDialog();
        }

    };

    /**
     * onPause stopped the timer, so this repeats the page-selection lookup for the current
     * mTaskCategory; the widget stays hidden until the response decides.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.t(TAG).i("onResume......mTaskCategory: %s", mTaskCategory);

        mRedEnvelopesLayout.setVisibility(View.GONE);
        boolean mIsHaveTaskCard = MMKV.defaultMMKV().decodeBool(MMkvConfig.userDayKey(MMkvConfig.HAVE_CARD));
        if (mIsHaveTaskCard && mTaskCategory == 0) {
            requestApi(new GetTaskListApi());
        } else if (mIsHaveTaskCard && mTaskCategory == 1) {
            requestApi(new GetTaskListApi());
        } else if (mIsHaveTaskCard && mTaskCategory == 2) {
            requestApi(new GetTodayTaskRateApi());
        }
    }

    /**
     * Setting isTime to false and cancelling the timer stop ticks while paused; the next start
     * creates a new Timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        isTime = false;
        timeCancel();
        Logger.t(TAG).i("onPause......");
    }

    /**
     * The title strip takes its count and titles from mCategories, and a title tap moves the
     * pager, which then fires onPageSelected.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mCategories.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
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
                // MODE_EXACTLY draws the line at the set 40 dp width instead of the title's width.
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
        // Keeps the indicator in step with pager scrolling and selection.
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

    /**
     * Releases the reward ad manager, if one was created, before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        super.onDestroy();
    }
}
