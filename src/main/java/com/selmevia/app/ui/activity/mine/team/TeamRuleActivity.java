/*
 * Shows the team rules screen, which TeamActivity opens through actionStart; it inflates
 * activity_team_rule, inverts the base status bar font choice, and has no view binding, data
 * loading or click handling of its own.
 */
package com.selmevia.app.ui.activity.mine.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;

public class TeamRuleActivity extends BaseActivity {
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, TeamRuleActivity.class));
    }
    @Override
    public void setContentView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_team_rule);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }
}
