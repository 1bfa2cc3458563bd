/*
 * Runs a nightly sleep-reward claim screen. Each time it resumes, it asks the server for the
 * number of claimable rewards and stores that number in MMKV under the key from
 * MMkvConfig.userDayKey. initTime then either locks the button with a countdown to 20:00 or
 * unlocks it and draws one power item per reward. A claim, from the button or a power item, shows
 * a loading dialog and loads a rewarded ad. The ad's reward callback posts the claim, and a
 * successful claim requests the count again, which redraws the screen.
 */
package com.selmevia.app.ui.activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.GetTaskSleepNumberApi;
import com.selmevia.app.http.api.task.InsetTaskSleepApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.task.TaskReceiveSucDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.app.utils.ad.ads.AdRewardManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.app.widget.PowerView;
import com.selmevia.base.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepActivity extends BaseActivity {

    private final String TAG = SleepActivity.class.getSimpleName();

    private Button mBtn;
    private MMKV mKv;
    private View mPowerView;
    private PowerView mTaskPower;
    private CountDownTimer mTimer;
    private AdRewardManager mAdRewardManager;

    /**
     * Tapping a power item starts the same ad-then-claim flow as the button, but first keeps the
     * view so a successful claim can animate it.
     */
    private PowerView.OnPowerClickListener onPowerClickListener = new PowerView.OnPowerClickListener() {
        @Override
        public void onClick(View view) {
            showDialog();
            // Keeps the clicked view so the reward success handler can pass it to handleViewClick.
            mPowerView = view;
            mAdRewardManager.loadAdWithCallback(onRewardAdListener);
        }
    };

    /**
     * reward() reads the task bean from the launching intent, so the activity must have been
     * started through actionStart for "bean" to be present. error() only closes the dialog and
     * posts no claim.
     */
    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener() {
        @Override
        public void reward() {
            hideDialog();
            GetTaskListApi.Bean bean = getSerializable("bean");
            requestApi(new InsetTaskSleepApi(bean.getTaskId(), 1));
        }

        @Override
        public void error() {
            hideDialog();
        }
    };

    @DebugLog
    public static void actionStart(Context context, GetTaskListApi.Bean bean) {
        Intent intent = new Intent(context, SleepActivity.class);
        intent.putExtra("bean", bean);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_sleep);
    }

    @Override
    protected void initView() {
        mBtn = findViewById(R.id.mBtn);
        mTaskPower = findViewById(R.id.mTaskPower);
        setOnClickListener(R.id.mBtn);
        mTaskPower.setListener(onPowerClickListener);
    }

    @Override
    protected void initData() {
        mKv = MMKV.defaultMMKV();
        mAdRewardManager = new AdRewardManager(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the count and the lock state are refreshed after
        // the user comes back from an ad or from elsewhere.
        requestApi(new GetTaskSleepNumberApi());
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtn:
                showDialog();
                mAdRewardManager.loadAdWithCallback(onRewardAdListener);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any running timer first so only one timer writes to the button. It ticks once per
     * 1000 ms, so at 19:30 the value 1,800,000 ms gives about 1800 label updates. onFinish calls
     * initTime again, and by then the hour is 20, so the button unlocks.
     */
    private void setCountdown(long time) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                mBtn.setText(TimeUtil.loadCountDown(millisUntilFinished) + " 后可可开启");
            }

            public void onFinish() {
                initTime();
            }
        };
        mTimer.start();
    }

    private void initTime() {
        int currentHour = DateUtils.getCurrentHour();
        // Between 06:00 and 19:59 the button stays locked until 20:00 today
        if (currentHour <= 19 && currentHour >= 6) {
            mBtn.setEnabled(false);
            int time = 20;
            long sleepTime = TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), time, 0, 0);
            setCountdown(sleepTime - TimeUtil.getCurrMillis());
        } else {
            // Reads the count saved by the GetTaskSleepNumberApi success handler. If nothing has
            // been saved for this key yet, it falls back to 0.
            initPower(mKv.decodeInt(MMkvConfig.userDayKey(MMkvConfig.TASK_SLEEP_NUM), 0));
            mBtn.setEnabled(true);
            mBtn.setText("领取");
        }
    }

    /**
     * Builds one "+ 1" entry per claimable reward. A number of 3 gives three entries, and 0 or a
     * negative number gives an empty list.
     */
    private void initPower(int number) {
        List<String> strings = new ArrayList<>();
        while (strings.size() < number) {
            strings.add("+ 1");
        }
        mTaskPower.setPower(strings);
    }

    private void requestApi(Object api) {
        if (api instanceof InsetTaskSleepApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<GetTaskListApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetTaskListApi.Bean>> data) {
                            if (data.isRequestSucceed()) {
                                AudioUtil.playScore(getContext());
                                // Animates the saved item and then clears every item. The
                                // follow-up count request rebuilds the items through initTime from
                                // the new server count.
                                mTaskPower.handleViewClick(mPowerView);
                                mTaskPower.removeAllViews();
                                requestApi(new GetTaskSleepNumberApi());
                                new TaskReceiveSucDialog.Builder(getContext())
                                        .setBackground(R.mipmap.dialog_task_sleep_bg)
                                        .setIcon(R.mipmap.dialog_task_sleep_icon)
                                        .show();
                            }
                        }
                    });
        } else if (api instanceof GetTaskSleepNumberApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> data) {
                            if (data.isRequestSucceed()) {
                                // The count is saved before initTime runs because initTime reads
                                // it back from MMKV rather than receiving it as an argument.
                                mKv.encode(MMkvConfig.userDayKey(MMkvConfig.TASK_SLEEP_NUM), data.getData().intValue());
                                initTime();
                            }
                        }
                    });
        }


    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Uses the opposite of the base class's status-bar font choice for this screen.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad manager and cancels the timer, so no onTick or onFinish call reaches the
        // button after the activity is destroyed.
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
