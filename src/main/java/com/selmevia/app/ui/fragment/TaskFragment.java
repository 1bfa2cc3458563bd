/*
 * Shows the task screen: a list of tasks from the server and a counter of how many of five daily
 * tasks are done. Each time the fragment resumes it requests the task list and today's count. The
 * list response fills mTasksAdapter, and the count response sets mTodayTaskNumber and updates the
 * counter text and status icon. A tap on a row's button opens a screen chosen by keywords in the
 * task name. A tap on the task layout opens a VideoFragment tab, or shows a completion dialog once
 * five tasks are done.
 */
package com.selmevia.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.duoyou.task.openapi.DyAdApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.source.GetTodayTaskRateApi;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.InsetTodayTaskApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.mine.invite.InviteActivity;
import com.selmevia.app.ui.activity.task.ChargeActivity;
import com.selmevia.app.ui.activity.task.EatActivity;
import com.selmevia.app.ui.activity.task.GetupActivity;
import com.selmevia.app.ui.activity.task.SignActivity;
import com.selmevia.app.ui.activity.task.SleepActivity;
import com.selmevia.app.ui.adapter.task.TasksAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.base.abs.AbsAdapter;

import java.util.List;

/**
 * 任务
 */
public final class TaskFragment extends TitleBarFragment<MainActivity> {

    private TextView mTaskNumberTxt;
    private ImageView mTaskStatusView;

    /**
     * Written only by the today-rate response, so it stays 0 until that arrives; a tap on the task
     * layout before then always takes the under-five branch.
     */
    private int mTodayTaskNumber; // 今日完成任务次数

    private TasksAdapter mTasksAdapter;

    private RecyclerView mRecyclerView;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initView() {
        mTaskNumberTxt = findViewById(R.id.mTaskNumberTxt);
        mTaskStatusView = findViewById(R.id.mTaskStatusView);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        setOnClickListener(R.id.mTaskLayout);
    }

    @Override
    protected void initData() {
        // The adapter is built here, after initView has found mRecyclerView; the listener fires
        // only for clicks on the mBtn view inside a row.
        mTasksAdapter = new TasksAdapter(getContext());
        mTasksAdapter.setOnChildClickListener(R.id.mBtn, onChildClickListener);
        mRecyclerView.setAdapter(mTasksAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run again on every resume, so coming back from a task screen refreshes the
        // list and the counter.
        requestApi(new GetTaskListApi());
        requestApi(new GetTodayTaskRateApi());
    }

    /**
     * 列表中的按钮点击监听器
     */
    private AbsAdapter.OnChildClickListener onChildClickListener = new AbsAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int position) {
            // position indexes the adapter's current data, which is replaced only by a successful
            // non-empty list response.
            GetTaskListApi.Bean bean = mTasksAdapter.getData().get(position);

            // Keywords are tested in order and the first match wins, so a name containing both 签到
            // and 视频 opens the sign screen; a name with none of the keywords does nothing.
            if (bean.getTaskName().contains("签到")) {
                SignActivity.actionStart(getAttachActivity(), bean);
            } else if (bean.getTaskName().contains("视频")) {
                MainActivity.start(getLifecycleActivity(), VideoFragment.class, 1);
            } else if (bean.getTaskName().contains("新闻")) {
                // Video rows pass 1, news rows 0 and the task layout 2 as the last argument of the
                // same VideoFragment start call.
                MainActivity.start(getLifecycleActivity(), VideoFragment.class, 0);
            } else if (bean.getTaskName().contains("游戏")) {
                // The colour is set again before each jump, and the list is opened for the user id
                // held in the stored login info.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.text_color_primary); // 标题栏颜色
                DyAdApi.getDyAdApi().jumpAdList(getAttachActivity(), MMkvConfig.getLoginInfo().getUserId(), 0);
            } else if (bean.getTaskName().contains("邀请")) {
                InviteActivity.actionStart(getAttachActivity());
            } else if (bean.getTaskName().contains("充电")) {
                ChargeActivity.actionStart(getAttachActivity(), bean);
            } else if (bean.getTaskName().contains("起床")) {
                GetupActivity.actionStart(getAttachActivity(), bean);
            } else if (bean.getTaskName().contains("睡眠") || bean.getTaskName().contains("睡觉")) {
                SleepActivity.actionStart(getAttachActivity(), bean);
            } else if (bean.getTaskName().contains("吃饭")) {
                EatActivity.actionStart(getAttachActivity(), bean);
            }
        }
    };

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTaskLayout:
                // Uses >= rather than ==, so a count above five also counts as complete and shows
                // the dialog instead of opening the video tab.
                if (mTodayTaskNumber >= 5) {
                    new StatusDialog.Builder(getContext())
                            .setData(R.mipmap.common_dialog_successe_icon, "今日任务已完成")
                            .show();
                } else {
                    MainActivity.start(getLifecycleActivity(), VideoFragment.class, 2);
                }
                break;
        }
    }

    /**
     * Chooses the endpoint and the response type from the runtime class of the request object; an
     * object of any other class sends nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetTaskListApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData<List<GetTaskListApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<GetTaskListApi.Bean>> result) {
                    // A failed, null or empty response leaves the previous list on screen instead
                    // of clearing it.
                    if (result.isRequestSucceed() && result.getData() != null && result.getData().size() > 0) {
                        mTasksAdapter.setData(result.getData());
                    }
                }
            });
        } else if (api instanceof InsetTodayTaskApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData<Boolean>>(this) {
                @Override
                public void onSucceed(HttpData<Boolean> result) {
                    // On success a sound is played; the boolean in the response body is not read.
                    if (result.isRequestSucceed()) {
                        // 播放提示音
                        AudioUtil.playScore(getContext());
                    }
                }
            });
        } else if (api instanceof GetTodayTaskRateApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData<GetTodayTaskRateApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetTodayTaskRateApi.Bean> result) {
                    if (result.isRequestSucceed()) {
                        GetTodayTaskRateApi.Bean bean = result.getData();
                        if (bean != null) {
                            mTodayTaskNumber = bean.getNumber();
                            // The count is shown against a fixed total, e.g. a number of 3
                            // displays "3/5".
                            mTaskNumberTxt.setText(mTodayTaskNumber + "/5");

                            // The icon changes only when the count is exactly 5; any other value
                            // leaves the current icon as it is.
                            if (mTodayTaskNumber == 5) {
                                mTaskStatusView.setImageResource(R.mipmap.common_checked);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 与父类默认值相反
     */
    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class result, so a change to the base default flips
        // this screen as well.
        return !super.isStatusBarEnabled();
    }

    /**
     * 与父类默认值相反
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }
}
