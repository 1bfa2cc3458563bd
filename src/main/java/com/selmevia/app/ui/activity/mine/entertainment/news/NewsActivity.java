/*
 * Shows a two-tab screen of news and video feeds loaded through the KsAdSDK load manager, and runs
 * a 180-second reading countdown for a daily news task that posts a reward request when it ends.
 * initData fills the parallel title and fragment lists, then wires a MagicIndicator tab strip and
 * a ViewPager to them. The task list is requested on resume and whenever the first tab is
 * selected. Its response decides whether the red envelope layout shows, and it restarts a Timer
 * whose ticks are posted to a main-thread Handler. The Handler advances the elapsed seconds, saves
 * them in MMKV per user day and requests the reward at 180, while onStop cancels the timer.
 */
package com.selmevia.app.ui.activity.mine.entertainment.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.king.view.circleprogressview.CircleProgressView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.InsetTaskNewsApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.utils.DisplayUtil;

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
 *   新闻资讯
 */
public class NewsActivity extends BaseActivity {

    private final String TAG = NewsActivity.class.getSimpleName();

    /**
     * mCategories and mTabFragments are parallel lists: index i holds tab i's title in one and its
     * page in the other, so both adapters and the pager rely on them having the same order and
     * size.
     */
    private List<String> mCategories = new ArrayList<>();
    private List<Fragment> mTabFragments = new ArrayList<>();
    private MagicIndicator mTabLayout;
    private ViewPager mPagerView;
    /* 红包布局 */
    private LinearLayout mRedEnvelopesLayout;
    /* 进度条里面的时间 */
    private TextView mSpeedProgressTxt;
    /* 进度条 */
    private CircleProgressView mRedEnvelopesProgressBar;
    /**
     * Gates the TimerTask. While it is false, ticks still run on the Timer thread but post no
     * message, so the countdown freezes. The handler clears it once 180 seconds are reached,
     * timeCancel clears it, and the task-list response sets it before starting a new timer.
     */
    private boolean isTime = true;
    /*红包倒计时*/
    private Timer mTimer;

    // 创建定时器执行任务事件
    private TimerTask mTimerTask;

    /* 秒 */
    private int mSecondTime = 0;
    // 创建Handler异步更新UI
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 定时器
                case 1002:
                    // Each tick adds one elapsed second until 180; once mSecondTime is already
                    // 180, the tick only stops further posting. Example: a stored 170 becomes 171,
                    // shows "9s" and saves 171, while the tick that reaches 180 finds 0 remaining
                    // and posts the reward request instead of saving.
                    if (mSecondTime < 180) {
                        mSecondTime++;
                    } else {
                        isTime = false;
                        break;
                    }

                    mRedEnvelopesProgressBar.setProgress(mSecondTime);
                    int secondTime = 180 - mSecondTime;
                    if (secondTime <= 0) {
                        requestApi(new InsetTaskNewsApi(2L));
                    } else {
                        mSpeedProgressTxt.setText(secondTime + "s");
                        // Saving the elapsed seconds under the per-day task key lets the countdown
                        // resume where it stopped after onStop or a later visit, because the
                        // task-list response reads this value back. This handler never stores 180,
                        // since the last second takes the reward branch.
                        MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS), mSecondTime);
                    }
                    break;
            }
        }
    };

    @Override
    @SingleClick
    public void onClick(View v) {
    }

    /**
     * Starts the screen with no extras; all countdown state comes from MMKV and the task-list
     * request.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, NewsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news);
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mPagerView = findViewById(R.id.mPagerView);

        mRedEnvelopesLayout = findViewById(R.id.mRedEnvelopesLayout);
        mRedEnvelopesProgressBar = findViewById(R.id.mRedEnvelopesProgressBar);
        mSpeedProgressTxt = findViewById(R.id.mSpeedProgressTxt);
    }

    @Override
    protected void initData() {
        // Titles are added before initMagicIndicator so that the navigator adapter's getCount sees
        // both entries when the strip is built.
        mCategories.add("资讯");
        mCategories.add("视频");

        initMagicIndicator();

        // Both tabs build their scene from the same constant. The first loads the horizontal news
        // feed page, the second the horizontal feed page, and each page's fragment becomes a pager
        // item in that order.
        KsScene newsScene = new KsScene.Builder(10670000035L).build();
        KsHorizontalFeedPage newsFeedPage = KsAdSDK.getLoadManager().loadHorizontalNewsFeedPage(newsScene);

        KsScene videoScene = new KsScene.Builder(10670000035L).build();
        KsHorizontalFeedPage videoFeedPage = KsAdSDK.getLoadManager().loadHorizontalFeedPage(videoScene);

        mTabFragments.add(newsFeedPage.getFragment());
        mTabFragments.add(videoFeedPage.getFragment());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible feed fragment reaches the
        // resumed state.
        mPagerView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter
                .BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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

        mPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returning to the first tab re-requests the task list, which cancels the running
                // countdown and, if the news task is still open, restarts it from the saved
                // seconds.
                if (position == 0) {
                    requestApi(new GetTaskListApi());

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume fetches the task list again, and this is what restarts the countdown after
        // onStop cancelled it.
        requestApi(new GetTaskListApi());
    }

    /**
     * Needs mTimer to hold a fresh Timer, because a cancelled java.util.Timer rejects new tasks,
     * so the caller creates one before each call. The task fires at once and then every 1000 ms on
     * the Timer's thread, and it only posts message 1002, leaving UI updates to mHandler on the
     * main thread.
     */
    private void speedTime() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isTime) {
                    Message message = Message.obtain();
                    message.what = 1002;
                    mHandler.sendMessage(message);
                }

            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Chooses the request by the argument's runtime type; an object of any other type sends
     * nothing.
     */
    private void requestApi(Object requestApi) {
        if (requestApi instanceof InsetTaskNewsApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) requestApi)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            // On success, plays the score sound, hides the countdown layout and
                            // shows a success dialog; tick posting already stops on the tick after
                            // 180 elapsed seconds.
                            if (data.isRequestSucceed()) {

                                AudioUtil.playScore(getContext());
                                mRedEnvelopesLayout.setVisibility(View.GONE);

                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "奖励已到账")
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);


                            // A failure shows the exception message in a tips dialog. The
                            // countdown is not restarted here, so the next task-list response
                            // decides whether it runs again.
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }

                    });
        } else if (requestApi instanceof GetTaskListApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) requestApi)
                    .request(new HttpCallback<HttpData<List<GetTaskListApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetTaskListApi.Bean>> data) {
                            // Only a successful, non-empty list is processed. The countdown is
                            // touched only when the per-day HAVE_CARD flag decodes true; otherwise
                            // the layout keeps its visibility and any running timer keeps ticking.
                            if (data.isRequestSucceed() && data.getData() != null && data.getData().size() > 0) {

                                if (MMKV.defaultMMKV().decodeBool(MMkvConfig.userDayKey(MMkvConfig.HAVE_CARD))) {
                                    // Stops the previous Timer so that a refetch does not leave it
                                    // posting alongside a newly created one.
                                    timeCancel();
                                    for (GetTaskListApi.Bean bean : data.getData()) {
                                        // Matches tasks by a substring of the name. A completed
                                        // task (status true) hides the layout, while an open one
                                        // shows it and counts on from the saved elapsed seconds,
                                        // which default to 0.
                                        if (bean.getTaskName().contains("新闻")) {
                                            if (bean.isStatus()) {
                                                mRedEnvelopesLayout.setVisibility(View.GONE);
                                            } else {
                                                isTime = true;
                                                mRedEnvelopesLayout.setVisibility(View.VISIBLE);
                                                mSecondTime = MMKV.defaultMMKV().decodeInt(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS), 0);
                                                mRedEnvelopesProgressBar.setMax(180);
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
     * Stops ticking by clearing isTime and cancelling both the timer and its task; the null checks
     * cover calls made before any countdown has started. It leaves mSecondTime and the stored
     * value untouched, so a later restart continues from them.
     */
    private void timeCancel() {
        isTime = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        timeCancel();
    }


    /**
     * Builds the tab strip from mCategories, and a click on a title moves the pager to that
     * title's index. ViewPagerHelper.bind forwards the pager's scroll and selection events so the
     * scaling titles and the line indicator follow swipes.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mCategories == null ? 0 : mCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {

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
                // MODE_EXACTLY draws the line at the fixed 40 dp width set above, not at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mPagerView);
    }

    /**
     * Inverts whatever the base activity returns for the status bar font colour.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }
}
