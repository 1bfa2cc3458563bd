/*
 * Shows a single notice in a screen. The static starter packs the notice bean into the intent.
 * initData reads it back to set the title, render the release content as rich text into a TextView
 * and show the release time. RichText state bound to the activity is released in onDestroy.
 */
package com.selmevia.app.ui.activity.mine.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.GetNoticeListApi;
import com.selmevia.app.ui.base.BaseActivity;
import com.zzhoujay.richtext.RichText;

/**
 * 通知详情界面
 */
public class NoticeDetailActivity extends BaseActivity {

    @CheckNet
    public static void actionStart(Context context, GetNoticeListApi.Bean bean) {
        // Delegates to startNoticeDetail, which works with any Context.
        startNoticeDetail(context, bean);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        onClickBody(this, v);
    }

    private TextView mContentTxt;
    private TextView mDateTxt;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_detail);
    }

    @Override
    protected void initView() {
        mContentTxt = findViewById(R.id.mContentTxt);
        mDateTxt = findViewById(R.id.mDateTxt);
    }

    @Override
    protected void initData() {
        // Sets up the RichText cache directory before the content load below.
        RichText.initCacheDir(this);
        // Relies on the extra written by startNoticeDetail; without it the bean is null and the
        // next line throws a NullPointerException.
        GetNoticeListApi.Bean bean = getSerializable("bean");
        setTitle(bean.getReleaseTitle());
        // Binding to this activity lets onDestroy release the load through RichText.clear(this).
        RichText.from(bean.getReleaseContent())
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(mContentTxt);
        mDateTxt.setText(bean.getReleaseTimeValue());
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses for status bar font darkness.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RichText work bound to this activity in initData.
        RichText.clear(this);
    }

    private static final void onClickBody(NoticeDetailActivity noticeDetailActivity, View view) {

    }

    private static final void startNoticeDetail(Context context, GetNoticeListApi.Bean bean) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("bean", bean);
        // A non-Activity context, such as an application or service, cannot start an activity
        // without a new task, so Android would otherwise throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
