/*
 * Runs a charging task: it shows the battery level and turns charge gained since power was plugged
 * in into tappable "+ 1" energy items. PowerBatteryUtil reports battery events to
 * batteryStateListener. On connect, the current level is saved in MMKV as the starting level. On
 * each change, the listener updates per-day counters stored under date-prefixed keys and rebuilds
 * the energy items. Tapping an item shows a rewarded ad. When the reward arrives,
 * InsetTaskChargeApi is sent for the task in the launch extra; on success the day's completed
 * count goes up and the tapped view is handed back to PowerView.
 */
package com.selmevia.app.ui.activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.task.GetTaskChargeNumberApi;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.api.task.InsetTaskChargeApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.task.TaskReceiveSucDialog;
import com.selmevia.app.utils.AudioUtil;
import com.selmevia.app.utils.PowerBatteryUtil;
import com.selmevia.app.utils.ad.ads.AdRewardManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.app.widget.PowerView;
import com.selmevia.base.utils.DateUtils;
import com.selmevia.base.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 充电
 */
public class ChargeActivity extends BaseActivity {

    private final String TAG = ChargeActivity.class.getSimpleName();
    @DebugLog
    public static void actionStart(Context context, GetTaskListApi.Bean bean) {
        // The "bean" extra is read back with getSerializable when a reward is granted.
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            // Android needs a new task flag when an activity is started from a context that is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private PowerBatteryUtil mBatteryUtil;
    private MMKV mKv;
    private Button mBtn;
    private PowerView mTaskPower;
    private AdRewardManager mAdRewardManager;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_charge);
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
        mBatteryUtil = new PowerBatteryUtil(this);
        // Registered here and unregistered in onDestroy, so battery callbacks stop when the screen
        // is gone.
        mBatteryUtil.register(batteryStateListener);
        showPower();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, not only on first creation.
        requestApi(new GetTaskChargeNumberApi());
    }

    @Override
    protected void onDestroy() {
        // Null checks cover the case where initData never created these objects.
        if (mBatteryUtil != null) {
            mBatteryUtil.unregister();
        }
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        super.onDestroy();
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    /**
     * The energy view last tapped. It is kept so that a successful charge request can hand this
     * exact view to PowerView. A new tap before then replaces it.
     */
    private View mPowerView;
    private PowerView.OnPowerClickListener onPowerClickListener = new PowerView.OnPowerClickListener() {
        @Override
        public void onClick(View view) {
            // The loading dialog is shown before the ad loads, and both the reward and error
            // callbacks hide it.
            showDialog();
            mPowerView = view;
            mAdRewardManager.loadAdWithCallback(onRewardAdListener);
        }
    };

    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener() {
        @Override
        public void reward() {
            hideDialog();
            GetTaskListApi.Bean bean = getSerializable("bean");
            // The task id comes from the Bean that actionStart put into the intent.
            requestApi(new InsetTaskChargeApi(bean.getTaskId(), 1));
        }

        @Override
        public void error() {
            hideDialog();
        }
    };

    private PowerBatteryUtil.BatteryStateListener batteryStateListener = new PowerBatteryUtil.BatteryStateListener() {
        @Override
        public void onStateChanged() {
            // 通知电量已经改变
            Logger.t(TAG).i("电量发生变化：%s", SystemUtils.getBattery(getContext()));
            // 判断起始电量是否有效
            if (mKv.decodeInt(MMkvConfig.TASK_CHARGE_POWER, 0) > 0) {
                // 判断充电电量是否达到 10
                int use = SystemUtils.getBattery(getContext()) - mKv.decodeInt(MMkvConfig.TASK_CHARGE_POWER, 0);
                // A per-day counter, because the key starts with today's date string.
                int receive = mKv.decodeInt(DateUtils.getDate() + "_receive", 0);
                // Example: starting level 40 and now 53 gives use 13, and 13 / 10 = 1, so the
                // counter goes up. It stops rising once it reaches 6 for the day.
                if (use / 10 >= 1 && receive < 6) {
                    mKv.encode(DateUtils.getDate() + "_receive", receive + 1);
                }
                // Energy items are rebuilt only when a starting level above 0 has been saved.
                initPower();
            }
            // The button text is refreshed on every battery change, whether or not a starting
            // level exists.
            showPower();
        }

        @Override
        public void onStateOkay() {

        }

        @Override
        public void onStateLow() {

        }

        @Override
        public void onStatePowerConnected() {
            // 通知已经接通电源
            Logger.t(TAG).i("接通电源：%s", SystemUtils.getBattery(getContext()));
            // The starting level is saved on connect, so charge gained is measured from the moment
            // of plugging in.
            mKv.encode(MMkvConfig.TASK_CHARGE_POWER, SystemUtils.getBattery(getContext()));
            refreshPower();
        }

        @Override
        public void onStatePowerDisconnected() {
            // 通知已经断开电源
            Logger.t(TAG).i("拔出电源：%s", SystemUtils.getBattery(getContext()));
        }
    };

    /**
     * 刷新起始充电电量
     */
    private void refreshPower() {
        // 判断手机设备是否处于充电状态
        if (SystemUtils.isCharging(getContext())) {
            // 更新起始充电电量
            mKv.encode(MMkvConfig.TASK_CHARGE_POWER, SystemUtils.getBattery(getContext()));
        }
    }

    /**
     * Works out how many energy items to offer: charge gained minus items already claimed today.
     * Example: starting level 40, now 45, and 2 completed today gives 5 − 2 = 3 items. When the
     * result is 0 or less, setPower is not called and the items already shown stay.
     */
    private void initPower() {
        // 自起始电量以来已充入的电量
        int use = SystemUtils.getBattery(getContext()) - mKv.decodeInt(MMkvConfig.TASK_CHARGE_POWER, 0);
        // 今日已完成的任务数
        int complete = mKv.decodeInt(DateUtils.getDate() + "_complete", 0);
        Logger.t(TAG).i("领取任务数：%s， 已完成任务数：%s", use, complete);
        int count = use - complete;
        // 判断是否还有能量可以领取
        if (count > 0) {
            List<String> strings = new ArrayList<>();
            // Builds exactly count entries, each with the same "+ 1" text.
            while (strings.size() < count) {
                strings.add("+ 1");
            }
            mTaskPower.setPower(strings);
        }
    }

    /**
     * 展示当前电量
     */
    private void showPower() {
        // 判断手机设备是否处于充电状态
        if (SystemUtils.isCharging(getContext())) {
            // The "&" in the text is replaced by the battery level, so a level of 80 reads as
            // "80%".
            mBtn.setText("充电中, 当前电量&%".replace("&", String.valueOf(SystemUtils.getBattery(getContext()))));
        } else {
            mBtn.setText("当前电量&%".replace("&", String.valueOf(SystemUtils.getBattery(getContext()))));
        }
    }

    private void requestApi(Object object) {
        // Each branch handles its own response type; any other object is ignored.
        if (object instanceof InsetTaskChargeApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData<List<GetTaskListApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetTaskListApi.Bean>> data) {
                            if (data.isRequestSucceed()) {
                                // 播放完成音效
                                AudioUtil.playScore(getContext());
                                new TaskReceiveSucDialog.Builder(getContext())
                                        .setBackground(R.mipmap.dialog_task_getup_bg)
                                        .setIcon(R.mipmap.dialog_task_charge_icon)
                                        .show();
                                // 更新今日已完成的充电任务数
                                int use = mKv.decodeInt(DateUtils.getDate() + "_complete", 0);
                                // Raising the day's completed count makes the next initPower
                                // subtract this claim, so the same charge is not offered again.
                                mKv.encode(DateUtils.getDate() + "_complete", use + 1);
                                // 处理已领取的能量视图
                                mTaskPower.handleViewClick(mPowerView);
                            }
                        }
                    });
        } else if (object instanceof GetTaskChargeNumberApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> data) {
                            // Only the success flag is read; nothing from the response is used.
                            data.isRequestSucceed();
                        }
                    });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's choice of status bar font colour for this screen.
        return !super.isStatusBarDarkFont();
    }

}
