/*
 * Runs the meal-time energy task. There are three daily claim windows, at hours 7–8, 12–13 and
 * 18–19, and each offers one +3 energy bubble. Outside a window, or once that meal is claimed, a
 * countdown shows the wait until the next window. initTime picks the state from the current hour
 * and per-day flags in MMKV, and drives one shared CountDownTimer whose finish calls initTime
 * again, so the screen re-checks itself at each boundary. Tapping a bubble loads a rewarded ad;
 * only its reward callback posts the claim, and a successful response sets the meal's flag,
 * removes the bubble and re-runs initTime.
 */
package com.selmevia.app.ui.activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.InsetTaskEatApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.ui.dialog.task.TaskReceiveSucDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.app.utils.ad.ads.AdRewardManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.app.widget.PowerView;
import com.selmevia.base.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 吃饭任务页面
 */
public class EatActivity extends BaseActivity {

    // 一天的毫秒数
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final String TAG = EatActivity.class.getSimpleName();
    /**
     * The bean travels as the "bean" extra, and initData reads it back with getSerializable under
     * the same key.
     */
    @DebugLog
    public static void actionStart(Context context, GetTaskListApi.Bean bean) {
        final Intent intent = new Intent(context, EatActivity.class);
        intent.putExtra("bean", bean);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    // 能量点击
    private View mPowerView;
    // 定时器
    private CountDownTimer mTimer;
    // 基本 键值对（参数）
    private MMKV mKv;
    // 数据字段
    private GetTaskListApi.Bean bean;
    // 时间
    private TextView mTimeTxt;
    // 能量
    private PowerView mTaskPower;
    // 当前第几餐（1 早 2 中 3 晚）
    private int mNumber;
    // 广告管理
    private AdRewardManager mAdRewardManager;
    /**
     点击领取能量
     */
    private PowerView.OnPowerClickListener onPowerClickListener = new PowerView.OnPowerClickListener() {
        @Override
        public void onClick(View powerView) {
            // Kept so modifyStatus can hand the clicked bubble to handleViewClick after the claim
            // succeeds.
            mPowerView = powerView;
            // The loading dialog stays up until one of the ad callbacks hides it: reward() goes on
            // to make the claim, while error() only closes it and leaves the bubble in place for
            // another try.
            showDialog();
            mAdRewardManager.loadAdWithCallback(onRewardAdListener);
        }
    };
    /**
     广告 回调
     */
    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener() {
        @Override
        public void reward() {
            // Only a completed reward leads to the claim request, which uses the task id from the
            // bean passed into the page.
            hideDialog();
            //点击领取的类型  3: 吃饭
            requestApi(new InsetTaskEatApi(bean.getTaskId(), 3));
        }

        @Override
        public void error() {
            hideDialog();
        }
    };

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_eat);
    }

    @Override
    protected void initView() {
        mTimeTxt = findViewById(R.id.mTimeTxt);
        mTaskPower = findViewById(R.id.mTaskPower);
        // Bubble taps go to onPowerClickListener, which starts the ad-then-claim flow.
        mTaskPower.setListener(onPowerClickListener);
    }

    @Override
    protected void initData() {
        mKv = MMKV.defaultMMKV();
        bean = getSerializable("bean");
        mAdRewardManager = new AdRewardManager(getActivity());
        // initTime comes last because it reads mKv, while a later claim needs bean and
        // mAdRewardManager already set.
        initTime();
    }

    /**
     初始化能量数量
     */
    private void initPower(int count) {
        // Builds count labels of "+3", and a count of zero or less leaves the list empty; every
        // call in initTime passes 1.
        List<String> list = new ArrayList();
        while (list.size() < count) {
            list.add("+3");
        }
        mTaskPower.setPower(list);
    }

    /**
     * Cancels the current timer first because mTimer is the only timer, so a second live one would
     * also call initTime. Ticks every second to show the time left, and onFinish re-runs initTime,
     * which picks the next state at the new hour. Example: at 9:30 with a 12:00 target, times is
     * 2.5 h = 9,000,000 ms.
     */
    private void setCountdown(long times) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeTxt.setText(String.format("%s 后可领取", TimeUtil.loadCountDown(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                initTime();
            }
        };
        mTimer.start();
    }

    /**
     * Keeps the bubble up until endHour:00 today and shows no countdown text. When that moment
     * passes, onFinish clears the bubble, so an unclaimed meal expires, and then initTime moves
     * on. Example: at 8:30 with endHour 9 the timer runs 30 min, and initTime at hour 9 then
     * counts down to 12:00.
     */
    private void setWindowEnd(int endHour) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1, DateUtils.getCurrentDay(), endHour, 0, 0) - TimeUtil.getCurrMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mTaskPower.removeAllViews();
                initTime();
            }
        };
        mTimer.start();
    }

    /**
     初始化时间
     */
    private void initTime() {
        // Hours are whole numbers, so the first branch covers 7:00–8:59. A window opens at its
        // start hour and closes at the end hour its window timer counts to.
        int mHour = DateUtils.getCurrentHour();
        Logger.t(TAG).i("当前：%s年%s月%s日 %s时%s分%s秒", DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(),
                DateUtils.getCurrentDay(), DateUtils.getCurrentHour(), DateUtils.getCurrentMinute(), DateUtils.getCurrentSecond());
        //吃饭可领取时段：第一次 7-9点，第二次 12-14点，第三次 18-20点
        if (mHour > 6 && mHour < 9) {
            // mNumber tells modifyStatus which flag to set after a claim, so it must match the
            // branch that showed the bubble.
            mNumber = 1;
            // The keys carry the user and today's date, so each meal's claimed flag reads false
            // again on the next day.
            if (mKv.decodeBool(MMkvConfig.userDayKey(MMkvConfig.TASK_EAT_ONE))) {
                setCountdown(TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 12, 0, 0) - TimeUtil.getCurrMillis());
            } else {
                // Unclaimed: clear the countdown text and show one bubble until 9:00.
                mTimeTxt.setText("");
                initPower(1);
                setWindowEnd(9);
            }
        } else if (mHour > 11 && mHour < 14) {
            mNumber = 2;
            if (mKv.decodeBool(MMkvConfig.userDayKey(MMkvConfig.TASK_EAT_TWO))) {
                setCountdown(TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 18, 0, 0) - TimeUtil.getCurrMillis());
            } else {
                mTimeTxt.setText("");
                initPower(1);
                setWindowEnd(14);
            }
        } else if (mHour > 17 && mHour < 20) {
            mNumber = 3;
            if (mKv.decodeBool(MMkvConfig.userDayKey(MMkvConfig.TASK_EAT_THREE))) {
                // 晚餐已领取，倒计时到次日 7 点
                setCountdown(TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 7, 0, 0) + DAY_MILLIS - TimeUtil.getCurrMillis());
            } else {
                mTimeTxt.setText("");
                initPower(1);
                setWindowEnd(20);
            }
        }

        // This second chain covers the hours outside every window and never overlaps the first, so
        // exactly one of the two sets the timer for any hour. Before 7:00 the target is today's
        // 7:00, and after 19:59 a day is added. Example: at 21:00 the target is today 7:00 + 24 h,
        // which is 10 h away; at 3:00 it is 4 h away.
        if (mHour > 19 || mHour < 7) {
            // 20 点以后倒计时到次日 7 点
            setCountdown(TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 7, 0, 0) + (mHour > 19 ? DAY_MILLIS : 0) - TimeUtil.getCurrMillis());
        } else if (mHour > 8 && mHour < 12) {
            setCountdown(TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 12, 0, 0) - TimeUtil.getCurrMillis());
        } else if (mHour > 13 && mHour < 18) {
            setCountdown(TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 18, 0, 0) - TimeUtil.getCurrMillis());
        }
    }

    /**
     请求接口完毕，修改状态
     */
    private void modifyStatus() {
        // The flag marks the meal claimed for this user and day, so the next initTime shows a
        // countdown instead of a bubble. Any other mNumber sets no flag.
        if (mNumber == 1) {
            mKv.encode(MMkvConfig.userDayKey(MMkvConfig.TASK_EAT_ONE), true);
        } else if (mNumber == 2) {
            mKv.encode(MMkvConfig.userDayKey(MMkvConfig.TASK_EAT_TWO), true);
        } else if (mNumber == 3) {
            mKv.encode(MMkvConfig.userDayKey(MMkvConfig.TASK_EAT_THREE), true);
        }
        // handleViewClick gets the bubble saved at tap time before removeAllViews empties the
        // container. initTime then starts the countdown to the next meal.
        mTaskPower.handleViewClick(mPowerView);
        mTaskPower.removeAllViews();
        initTime();
    }

    /**
     请求接口
     */
    private void requestApi(Object api) {
        if (api instanceof InsetTaskEatApi) {
            EasyHttp.post(this)
                    .api((InsetTaskEatApi) api)
                    .request(new HttpCallback<HttpData<List<GetTaskListApi.Bean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<List<GetTaskListApi.Bean>> result) {
                            // When the body reports no success, nothing changes and the bubble
                            // stays claimable.
                            if (result.isRequestSucceed()) {
                                AudioUtil.playScore(getContext());
                                // Status is updated before the dialog opens, and the dialog's 3
                                // matches the +3 bubble label.
                                modifyStatus();
                                new TaskReceiveSucDialog.Builder(getContext())
                                        .setBackground(R.mipmap.dialog_task_eat_bg)
                                        .setIntegralNum(3)
                                        .setIcon(R.mipmap.dialog_task_eat_icon)
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Network or server failures show the exception message in a dialog.
                            // No flag is set, so the bubble stays claimable.
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon,
                                            e.getMessage())
                                    .show();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the ad manager, and cancels the timer so a pending onFinish cannot call
        // initTime on a page that is gone.
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Uses the opposite of the base class's status bar font choice for this screen.
        return !super.isStatusBarDarkFont();
    }
}
