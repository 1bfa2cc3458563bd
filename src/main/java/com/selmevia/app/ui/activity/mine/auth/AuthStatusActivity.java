/*
 * Fixed-layout screen for the verification status, with no data loading. Its one interaction is
 * the mBtn button, which closes the screen.
 */
package com.selmevia.app.ui.activity.mine.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;

/**
 * 认证状态界面
 */

public class AuthStatusActivity extends BaseActivity {

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_status);
    }

    @Override
    protected void initView() {
        // Routes mBtn taps to onClick below.
        setOnClickListener(R.id.mBtn);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Uses the opposite of the base class's status-bar font choice.
        return !super.isStatusBarDarkFont();
    }

    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtn:
                // Closes this screen, returning to whatever opened it.
                finish();
                break;
        }
    }

    public static void actionStart(Activity open) {
        open.startActivity(new Intent(open, AuthStatusActivity.class));
    }
}
