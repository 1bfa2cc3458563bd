/*
 * Shows the registration-success screen and counts down on its button, then clears the activity
 * stack and opens LoginActivity, either when the count runs out or when the button is tapped. A
 * main-thread Handler drives the count: initData posts the first message, and each message
 * decrements duration, relabels the button and reposts itself a second later. onDestroy drops
 * whatever is still queued.
 */
package com.selmevia.app.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.manager.ActivityStackManager;

public class RegisterSuccessActivity extends BaseActivity {

    // 注册成功返回倒计时s
    private int duration = 5;
    /**
     * Message code the handler reacts to. With duration starting at 5, the first message shows 4S
     * and the fifth one navigates, about four seconds after initData.
     */
    private final int HANDLE_GO_ACTIVITY = 10001;

    private Button mCommitBtn;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterSuccessActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_success);
    }

    @Override
    protected void initView() {
        mCommitBtn = findViewById(R.id.mCommitBtn);
        setOnClickListener(R.id.mCommitBtn);
    }

    @Override
    protected void initData() {
        // Sent without delay so the button shows its countdown label as soon as data is
        // initialised.
        updateHandler.sendEmptyMessage(HANDLE_GO_ACTIVITY);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCommitBtn:
                // Same exit as the countdown, so a tap and the timer lead to the same place; the
                // countdown stops here, so it can't close the login page a second time.
                updateHandler.removeCallbacksAndMessages(null);
                ActivityStackManager.getInstance().finishAllActivities();
                startActivity(LoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so no countdown message reaches the handler after the activity is
        // gone.
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base activity's choice of status-bar font colour.
        return !super.isStatusBarDarkFont();
    }

    /**
     * Left empty so the back key does nothing; the screen is left through the button or the
     * countdown instead.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Switches on msg.what after super.dispatchMessage has run, so message codes other than
     * HANDLE_GO_ACTIVITY are ignored.
     */
    private final Handler updateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case HANDLE_GO_ACTIVITY:
                    if (duration > 0) {
                        duration--;
                        mCommitBtn.setText(getResources().getText(R.string.register_back_login) + "（" + duration + "S）");
                        if (duration == 0) {
                            // 关闭所有页面后返回登录
                            ActivityStackManager.getInstance().finishAllActivities();
                            startActivity(LoginActivity.class);
                            finish();
                        }
                        // Reposts even on the tick that navigated. That later tick finds duration
                        // at 0 and stops, and onDestroy removes it anyway.
                        this.sendEmptyMessageDelayed(HANDLE_GO_ACTIVITY, 1000);
                    }
                    break;
            }
        }
    };
}
