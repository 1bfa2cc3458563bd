/*
 * Shows the activity_ranking_rule layout as a screen; no views are wired up, no clicks are handled
 * and no data is loaded.
 */
package com.selmevia.app.ui.activity.mine.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;

public class RankingRuleActivity extends BaseActivity {

    @SingleClick
    @Override
    public void onClick(View v) {
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, RankingRuleActivity.class));
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Flips whatever status-bar font choice the base activity makes.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        // This layout is the whole screen, since initView and initData add nothing to it.
        setContentView(R.layout.activity_ranking_rule);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

}
