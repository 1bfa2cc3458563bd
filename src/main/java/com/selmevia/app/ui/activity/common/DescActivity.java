/*
 * Shows a title and a rich-text body in one text view. actionStart stores them under the intent
 * keys "name" and "bean". initData reads them back through getString, sets the title only when the
 * name is non-empty, and renders the body with RichText. RichText is bound to this activity in
 * initData and released by RichText.clear in onDestroy.
 */
package com.selmevia.app.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.utils.StringUtils;
import com.zzhoujay.richtext.RichText;

public class DescActivity extends BaseActivity {

    private TextView mContentTxt;

    /**
     * Opens the page with a title and rich text content; {@link CheckNet} shows a toast instead when offline.
     */
    @CheckNet
    public static void actionStart(Context context, String title, String content) {
        Intent intent = new Intent(context, DescActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("bean", content);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes neither the "name" nor the "bean" extra that initData reads.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, DescActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_desc);
    }

    @Override
    protected void initView() {
        mContentTxt = findViewById(R.id.mContentTxt);
    }

    @Override
    protected void initData() {
        RichText.initCacheDir(this);
        if (!StringUtils.isEmpty(getString("name"))) {
            setTitle(getString("name"));
        }
        // bind(this) ties the render to this activity so that RichText.clear(this) in onDestroy
        // can release it.
        RichText.from(getString("bean"))
                .bind(this)
                .showBorder(false)
                .autoPlay(true)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(mContentTxt);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever status-bar font choice the base class makes.
        return !super.isStatusBarDarkFont();
    }
}
