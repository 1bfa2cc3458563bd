/*
 * Displays the kbNumber of a GetUserUnLockApi.Bean handed over by actionStart and, on a button
 * tap, posts InsetUserUnLockApi. A successful reply shows a success dialog whose confirm button
 * closes the screen. Any other reply shows the server's message in a tips dialog and leaves the
 * screen open.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetUserUnLockApi;
import com.selmevia.app.http.api.home.InsetUserUnLockApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.base.abs.AbsDialog;

/**
 *
 *    desc   : 解封界面
 */
@SuppressWarnings("all")
public class UnsealActivity extends BaseActivity {

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mBtn:
                // Sends the unlock request with no parameters; requestApi chooses which result
                // dialog to show.
                requestApi(new InsetUserUnLockApi());
                break;
        }
    }

    private TextView mIntegralTxt;
    
    @CheckNet
    public static void actionStart(Context context, GetUserUnLockApi.Bean bean) {
        Intent intent = new Intent(context, UnsealActivity.class);
        intent.putExtra("bean", bean);
        // Starting an activity from a non-Activity context, such as an application or service,
        // needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_unseal);
    }

    @Override
    protected void initView() {
        mIntegralTxt = findViewById(R.id.mIntegralTxt);
        setOnClickListener(R.id.mBtn);
    }

    @Override
    protected void initData() {
        // The key must match the one used in actionStart.
        GetUserUnLockApi.Bean bean = getSerializable("bean");
        // Appends the label 期权 to the number, e.g. a kbNumber of 30 shows 30期权.
        mIntegralTxt.setText(bean.getKbNumber()+"期权");
    }

    private void requestApi(Object api){
        if (api instanceof InsetUserUnLockApi) {
            EasyHttp.post(this).api(((IRequestApi) api)).request(new HttpCallback<HttpData<Boolean>>(this) {
                @Override
                public void onSucceed(HttpData<Boolean> result) {
                   // Only the request flag is checked; the Boolean payload is not read.
                   if(result.isRequestSucceed()){
                       new StatusDialog.Builder(getContext()).setData(R.mipmap.common_dialog_successe_icon, "解封成功").setListener(new StatusDialog.OnListener() {
                           @Override
                           public void onConfirm(AbsDialog dialog) {
                               // The screen closes only after the user confirms the success
                               // dialog.
                               finish();
                           }
                       }).show();
                   }else{
                       // On a failed flag the server's message is shown and the screen stays open,
                       // so the button can be tapped again.
                       new StatusDialog.Builder(getContext()).setData(R.mipmap.common_dialog_tips_icon, result.getMessage()).show();
                   }
                }
            });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }
}
