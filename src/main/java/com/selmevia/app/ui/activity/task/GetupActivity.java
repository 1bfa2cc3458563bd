/*
 * Runs a wake-up check-in task screen. It fetches the task's steps from the server, decides which
 * steps are highlighted, and keeps the check-in point to send. A button is enabled or disabled by
 * the current hour and a per-user daily flag stored in MMKV. Pressing it shows a loading dialog
 * and loads a rewarded ad. Only a granted reward posts the check-in. On success the flag is saved,
 * the button and countdown are re-evaluated, the list is fetched again and a success dialog is
 * shown.
 */
package com.selmevia.app.ui.activity.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.task.GetTaskGetupApi;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.InsetTaskGetupApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.adapter.task.TaskGetupAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.ui.dialog.task.TaskReceiveSucDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.app.utils.ad.ads.AdRewardManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.utils.DateUtils;

import java.util.List;

/**
 * @Description: 起床任务页面
 */
@SuppressWarnings("ALL")
public class GetupActivity extends BaseActivity {


    /**
     * The bean is passed as an intent extra and read back with getSerializable("bean") in initData
     * and after each reward. Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity
     * from a non-Activity context.
     */
    @DebugLog
    public static void actionStart(Context context, GetTaskListApi.Bean bean) {
        Intent intent = new Intent(context, GetupActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_getup);
    }


    private AdRewardManager mAdRewardManager;
    private MMKV mKv;
    private Button mBtn;
    private RecyclerView mRecyclerView;
    private TaskGetupAdapter mAdapter;
    private CountDownTimer mTimer;
    /**
     * Points sent with the check-in request, taken from the last highlighted step when the list is
     * processed.
     */
    private int point;
    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mBtn = findViewById(R.id.mBtn);
        setOnClickListener(R.id.mBtn);
    }

    @Override
    protected void initData() {
        mKv = MMKV.defaultMMKV();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The grid has 4 columns and item 6 takes two of them. Items 0 to 3 fill the first row,
        // and items 4, 5 and 6 fill the second.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 6)
                    return 2;
                return 1;
            }
        });
        mAdapter = new TaskGetupAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // The bean extra must be present. Its task id drives both the list request and the
        // check-in request.
        GetTaskListApi.Bean bean = getSerializable("bean");
        requestApi(new GetTaskGetupApi(bean.getTaskId()));
        initTime();
        mAdRewardManager = new AdRewardManager(getActivity());
    }


    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.mBtn) {
            // The loading dialog stays up until the ad listener reports either a reward or an
            // error.
            showDialog();
            mAdRewardManager.loadAdWithCallback(onRewardAdListener);
        }
    }

    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener() {
        @Override
        public void reward() {
            hideDialog();
            GetTaskListApi.Bean bean = getSerializable("bean");
            // Uses whatever point the most recent list load stored. If the list has not arrived
            // yet, point is still 0.
            requestApi(new InsetTaskGetupApi(bean.getTaskId(),point));
        }

        @Override
        public void error() {
            hideDialog();
        }
    };

    /**
     * Dispatches on the request object's runtime type. Any other type sends nothing.
     */
    private void requestApi(Object obj) {
        if (obj instanceof GetTaskGetupApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) obj)
                    .request(new HttpCallback<HttpData<List<GetTaskGetupApi.Bean>>>(this) {
                                 @Override
                                 public void onSucceed(HttpData<List<GetTaskGetupApi.Bean>> result) {
                                     // A response whose request did not succeed leaves the list
                                     // and point unchanged.
                                     if (result.isRequestSucceed()) {
                                         initList(result.getData());
                                     }
                                 }
                             }
                    );
        } else if (obj instanceof InsetTaskGetupApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) obj)
                    .request(new HttpCallback<HttpData<List<GetTaskListApi.Bean>>>(this) {
                                 @Override
                                 public void onSucceed(HttpData<List<GetTaskListApi.Bean>> result) {
                                     if (result.isRequestSucceed()) {
                                         // Stores the daily flag, refreshes the button and fetches
                                         // the list again so the selection and point follow the
                                         // new status.
                                         mKv.encode(MMkvConfig.userDayKey(MMkvConfig.TASK_IS_GETUP),true);
                                         initTime();
                                         AudioUtil.playScore(getContext());
                                         GetTaskListApi.Bean bean = getSerializable("bean");
                                         requestApi(new GetTaskGetupApi(bean.getTaskId()));
                                         new TaskReceiveSucDialog.Builder(getContext())
                                                 .setBackground(R.mipmap.dialog_task_getup_bg)
                                                 .setIcon(R.mipmap.dialog_task_getup_ic)
                                                 .show();
                                     }
                                 }
                                 @Override
                                 public void onFail(Exception e) {
                                     // After the base failure handling, the exception message is
                                     // shown in a status dialog.
                                     super.onFail(e);
                                     new StatusDialog.Builder(getContext())
                                             .setData(R.mipmap.common_dialog_tips_icon,e.getMessage())
                                             .show();
                                 }
                             }
                    );
        }
    }


    /**
     * Each tick shows the remaining time on the button once per second. When the countdown ends,
     * initTime runs again so the button state is re-checked.
     */
    private void setCountdown(long time) {
        mTimer = new CountDownTimer(time, 1000) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                mBtn.setText("距离下次打卡" + TimeUtil.loadCountDown(millisUntilFinished));
            }

            public void onFinish() {
                initTime();
            }
        }.start();
    }


    /**
     * The check-in window is the hours 6, 7 and 8, because hour must be above 5 and below 9.
     * Inside the window, the saved daily flag decides whether the button is disabled with a
     * countdown or enabled with the check-in text. Outside the window the enabled state is not
     * touched here. Only a countdown to 06:00 of the current day is started.
     */
    private void initTime(){
        int hour = DateUtils.getCurrentHour();
        if (hour >5 && hour <9){
            if (mKv.decodeBool(MMkvConfig.userDayKey(MMkvConfig.TASK_IS_GETUP))){
                mBtn.setEnabled(false);
                // The countdown length is 06:00 today minus the current time in milliseconds.
                long time = TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 6, 0, 0) - TimeUtil.getCurrMillis();
                setCountdown(time);
            }else {
                mBtn.setEnabled(true);
                mBtn.setText("打卡");
            }
        }else {
            // For example, at 04:30 the time is 06:00 minus 04:30, which is 5,400,000 ms. The
            // button then counts down for an hour and a half.
            long time = TimeUtil.getSpecifyTimeMillisecond(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), 6, 0, 0) - TimeUtil.getCurrMillis();
            setCountdown(time);
        }
    }


    /**
     * The first step is always highlighted. Each later step is highlighted exactly when the step
     * before it has status true. point ends up as the point of the last highlighted step. For
     * example, statuses true, true, false, false highlight steps 0, 1 and 2, and point becomes
     * step 2's point. An empty list leaves point unchanged.
     */
    private void initList(List<GetTaskGetupApi.Bean> list){
        /**
         * 起床打卡遍历
         */
        for (int i = 0; i < list.size(); i++) {
            if (i==0){
                list.get(i).setSelect(true);
                point = list.get(i).getPoint();
            }else {
                list.get(i).setSelect(list.get(i-1).isStatus());
                if (list.get(i).isSelect()) {
                    point = list.get(i).getPoint();
                }
            }
        }
        mAdapter.setData(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from calling back into the button after the activity is gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if (mAdRewardManager!=null){
            mAdRewardManager.destroy();
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's default choice of status bar font colour for this screen.
        return !super.isStatusBarDarkFont();
    }


}
