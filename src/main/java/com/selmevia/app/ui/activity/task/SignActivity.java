/*
 * Shows a daily sign-in screen for one task: a seven-column month calendar, the number of
 * sign-ins, and a sign button that is gated by a rewarded ad. The task bean passed in the
 * launching Intent supplies the task id for every request. On start the screen fetches the current
 * month's signed days and draws the calendar, and each resume refreshes the count. Pressing sign
 * opens a dialog and loads an ad, and the ad's reward callback posts the sign-in, after which the
 * count and signed days are fetched again. The arrows change the shown month and redraw it without
 * fetching signed days, so those months show no sign marks.
 */
package com.selmevia.app.ui.activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.GetTaskSignApi;
import com.selmevia.app.http.api.task.GetTaskSignNumberApi;
import com.selmevia.app.http.api.task.InsetTaskSignApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.CalendarEntity;
import com.selmevia.app.ui.adapter.task.TaskCalendarAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.task.TaskReceiveSucDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.app.utils.ad.ads.AdRewardManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {

    private TextView mDayNumTxt,mMonthTxt;
    private Button mSignBtn;
    private RecyclerView mRecyclerView;
    private TaskCalendarAdapter mCalendarAdapter;
    /**
     * mNowYear and mNowMonth hold the month on screen; mNowDay is the reference day that
     * initCalendar compares each day against to mark it as past, today or future.
     */
    private int mNowYear,mNowMonth,mNowDay;
    /** 广告管理器 */
    private AdRewardManager mAdRewardManager;
    /** 广告回调 */
    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener() {

        // Called when the ad grants its reward: it closes the dialog opened by the sign click,
        // then posts the sign-in for this task.
        @Override
        public void reward() {
            hideDialog();
            GetTaskListApi.Bean bean = getSerializable("bean");
            requestApi(new InsetTaskSignApi(bean.getTaskId()));
        }

        // On ad failure only the dialog is closed and nothing is posted, so the user can press
        // sign again.
        @Override
        public void error() {
            hideDialog();
        }
    };

    /**
     * The bean is stored under "bean", which every later getSerializable("bean") reads;
     * FLAG_ACTIVITY_NEW_TASK is needed when starting from a context that is not an Activity.
     */
    @DebugLog
    public static void actionStart(Context context, GetTaskListApi.Bean bean) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("bean",bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_sign);
    }

    @Override
    protected void initView() {
        mDayNumTxt = findViewById(R.id.mDayNumTxt);
        mSignBtn = findViewById(R.id.mSignBtn);
        mMonthTxt = findViewById(R.id.mMonthTxt);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // One onClick handles the sign button and both month arrows.
        setOnClickListener(R.id.mSignBtn,R.id.mPreviousView,R.id.mNextView);
        // The ad manager is bound to this activity and released in onDestroy.
        mAdRewardManager = new AdRewardManager(getActivity());
    }

    @Override
    protected void initData() {
        mNowYear = DateUtils.getCurrentYear();
        mNowMonth = DateUtils.getCurrentMonth();
        mNowDay = DateUtils.getCurrentDay();
        // Header text is built as year, year suffix string, month, month suffix.
        mMonthTxt.setText(mNowYear+getResources().getString(R.string.task_year)+mNowMonth+getResources().getString(R.string.task_month));

        // Seven columns, one per weekday, so that the blank cells added in initCalendar place the
        // 1st under its weekday.
        GridLayoutManager grid=new GridLayoutManager(this,7);
        mRecyclerView.setLayoutManager(grid);
        mCalendarAdapter = new TaskCalendarAdapter(this);
        mRecyclerView.setAdapter(mCalendarAdapter);

        GetTaskListApi.Bean bean = getSerializable("bean");
        // The response to this call redraws the grid with sign marks for the current year-month.
        requestApi(new GetTaskSignApi(bean.getTaskId(),DateUtils.getYearMonth()));
        // Draws an unmarked grid at once, before the signed days arrive.
        initCalendar(null);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class choice of status bar font colour.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetTaskListApi.Bean bean = getSerializable("bean");
        // Runs on every return to the foreground, including the first show, so the sign count
        // stays current.
        requestApi(new GetTaskSignNumberApi(bean.getTaskId()));
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mSignBtn:
                // The dialog is opened before the ad loads; both listener callbacks close it.
                showDialog();
                mAdRewardManager.loadAdWithCallback(onRewardAdListener);
                break;
            case R.id.mPreviousView:
                // Wraps the year: going back from month 1 gives month 12 of the year before.
                if(mNowMonth == 1){
                    mNowMonth = 12;
                    mNowYear--;
                }else{
                    mNowMonth--;
                }
                // dayChange must run before initCalendar, because mNowDay sets each day's
                // past/today/future flag.
                dayChange();
                mMonthTxt.setText(mNowYear+getResources().getString(R.string.task_year)+mNowMonth+getResources().getString(R.string.task_month));
                initCalendar(null);
                break;
            case R.id.mNextView:
                if(mNowMonth == 12){
                    mNowMonth = 1;
                    mNowYear++;
                }else{
                    mNowMonth++;
                }
                dayChange();
                mMonthTxt.setText(mNowYear+getResources().getString(R.string.task_year)+mNowMonth+getResources().getString(R.string.task_month));
                initCalendar(null);
                break;
            default:break;
        }
    }


    /**
     * Picks the callback by the request's type, because each API returns a different data shape;
     * any other object is ignored.
     */
    private void requestApi(Object api){
        if(api instanceof InsetTaskSignApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {

                        @Override
                        public void onSucceed(HttpData data) {
                            // After a successful sign-in it plays a sound, fetches the count and
                            // the current month's signed days again, and shows the success dialog.
                            if(data.isRequestSucceed()){
                                AudioUtil.playScore(getContext());
                                GetTaskListApi.Bean bean = getSerializable("bean");
                                requestApi(new GetTaskSignNumberApi(bean.getTaskId()));
                                requestApi(new GetTaskSignApi(bean.getTaskId(),DateUtils.getYearMonth()));
                                new TaskReceiveSucDialog.Builder(getContext())
                                        .setBackground(R.mipmap.dialog_task_getup_bg)
                                        .setIcon(R.mipmap.dialog_task_getup_ic)
                                        .show();
                            }
                        }
                    });
        }else if(api instanceof GetTaskSignNumberApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Integer>>(this) {

                        @Override
                        public void onSucceed(HttpData<Integer> data) {
                            if(data.isRequestSucceed()){
                                mDayNumTxt.setText(String.valueOf(data.getData()));
                            }
                        }
                    });
        }else if(api instanceof GetTaskSignApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<String>>>(this) {

                        @Override
                        public void onSucceed(HttpData<List<String>> data) {
                            if(data.isRequestSucceed()){
                                List<String> list = data.getData();
                                for(String day : list){
                                    // Days may arrive with a decimal part, e.g. "5.0" becomes 5;
                                    // if any equals today the sign button is disabled, and nothing
                                    // here enables it again.
                                    if((int) Double.parseDouble(day) == DateUtils.getCurrentDay()){
                                        mSignBtn.setEnabled(false);
                                    }
                                }
                                initCalendar(list);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the cell list: blank cells first, then one cell per day of the shown month. A null
     * signList gives no sign marks.
     */
    private void initCalendar(List<String> signList){
        List<Integer> signDay = new ArrayList<>();
        if(signList != null){
            for(String data : signList){
                // Drops everything from the first dot onward, so "12.0" becomes 12; each string
                // must be a whole number before any dot.
                if(data.indexOf(".")>=0){
                    data = data.substring(0,data.indexOf("."));
                    signDay.add(Integer.valueOf(data));
                }else{
                    signDay.add(Integer.valueOf(data));
                }
            }
        }
        try {
            List<CalendarEntity> list = new ArrayList<>();
            //前置补全
            for(int i=0; i < DateUtils.dateToWeek(mNowYear+"-"+mNowMonth+"-1"); i++){
                list.add(new CalendarEntity());
            }
            //正常数据
            for(int i=1; i<=getTotalDays(mNowYear,mNowMonth);i++){
                CalendarEntity data = new CalendarEntity();
                data.setDays(i);
                data.setWeek(DateUtils.dateToWeek(mNowYear+"-"+mNowMonth+"-"+i));
                // With mNowDay 15, day 10 gets -1, day 15 gets 0 and day 20 gets 1.
                data.setIsToday(i == mNowDay ? 0 : (i < mNowDay ? -1 : 1));
                data.setSign(signDay.contains(i));
                list.add(data);
            }
            mCalendarAdapter.setData(list);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void dayChange(){
        // Sets the reference day. For the current month it is today. For a later month it is 1, so
        // every day after the 1st counts as future. For an earlier month it is the last day, so
        // every day before the last counts as past.
        if(mNowYear > DateUtils.getCurrentYear() || (mNowYear == DateUtils.getCurrentYear() && mNowMonth >= DateUtils.getCurrentMonth())){//当前时间之后
            if(mNowYear <= DateUtils.getCurrentYear() && mNowMonth <= DateUtils.getCurrentMonth()){
                mNowDay = DateUtils.getCurrentDay();
            }else{
                mNowDay = 1;
            }
        }else{//当前时间之前
            mNowDay = getTotalDays(mNowYear,mNowMonth);
        }
    }

    /**
     * 当前月多少天
     */
    private int getTotalDays(int year,int month){
        // Months not listed in the cases, including out-of-range values, fall to the February
        // branch. Leap rule: 2024 gives 29, 1900 gives 28 and 2000 gives 29.
        int day = 0;//2月  闰年29,平年28
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            default:
                if (((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
        }
        return day;
    }

    @Override
    protected void onDestroy() {
        // The ad manager is released before the base class tears down the activity.
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        super.onDestroy();
    }
}
