/*
 * Shows a static screen that only inflates the bonus rule layout, with no view setup, data loading
 * or click handling; callers open it through actionStart.
 */
package com.selmevia.app.ui.activity.mine.bonus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;

public class BonusRuleActivity extends BaseActivity {

    @SingleClick
    @Override
    public void onClick(View v) {
    }

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, BonusRuleActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bonus_rule);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Returns the opposite of the base class setting, so this screen's status bar text uses
        // the other tint from the app default.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
