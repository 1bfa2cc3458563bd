/*
 * Collects an appeal for an order and submits it. actionStart passes the type and the order number
 * as extras, and initData loads the appeal types for that type into mTypeBeans, which the type row
 * offers in a MenuDialog. The picked type, kept in mTypeBean, is sent with the non-empty
 * description through InsetAppealOrderApi. On success the screen opens OrderActivity and closes
 * itself.
 */
package com.selmevia.app.ui.activity.home.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetAppealTypeApi;
import com.selmevia.app.http.api.home.InsetAppealOrderApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.MenuDialog;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.widget.layout.SettingLayout;

import java.util.List;

public class AppealActivity extends BaseActivity {

    /** 布局 */
    SettingLayout mTypeLayout;
    private EditText mDestEdt;
    private TextView mDestNumTxt;
    private Button mBtn;

    /**
     * Chosen appeal type; it is null until the user picks one, and submission is refused while it
     * is null.
     */
    GetAppealTypeApi.Bean mTypeBean;
    /**
     * Types returned for the launch type, used as the dialog's list.
     */
    private List<GetAppealTypeApi.Bean> mTypeBeans;


    /**
     * 跳转意图
     * @param context
     * @param type
     */
    @DebugLog
    public static void actionStart(Context context, int type,String orderNo){
        // The extras are read back under the keys "type" and "number" by getInt and getString.
        Intent intent = new Intent(context, AppealActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("number",orderNo);
        // Android requires the new-task flag when an activity is started from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    @Override
    public void setContentView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_order_detail_appeal);
    }



    @Override
    protected void initView() {
        mTypeLayout = findViewById(R.id.mTypeLayout);
        mDestEdt = findViewById(R.id.mDestEdt);
        mDestNumTxt = findViewById(R.id.mDestNumTxt);
        mBtn = findViewById(R.id.mBtn);
        mDestEdt.addTextChangedListener(textWatcher);
        setOnClickListener(R.id.mTypeLayout);
        setOnClickListener(R.id.mBtn);
    }




    @Override
    protected void initData() {
        // Which appeal types are offered depends on the type passed to actionStart.
        requestApi(new GetAppealTypeApi(getInt("type")));
    }



    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Shows the current length against 255; for example, 12 characters gives 12/255.
            mDestNumTxt.setText(editable.length() + "/255");
            // Submit is enabled only while the description has at least one character.
            mBtn.setEnabled(editable.length() > 0);
        }
    };




    /******************************************************************************************/
    /**************************************** 点击事件 *****************************************/
    /******************************************************************************************/




    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.mTypeLayout){
            /** 选择申诉类型 */
            new MenuDialog.Builder(this)
                    .setCancel(getString(R.string.common_cancel))
                    .setList(mTypeBeans)
                    .setListener(new MenuDialog.OnListener<GetAppealTypeApi.Bean>() {
                        @Override
                        public void onSelected(AbsDialog dialog, int position, GetAppealTypeApi.Bean bean) {
                            // Keeps the chosen bean so submit can send its type id, and shows its
                            // label in the row.
                            mTypeBean = bean;
                            mTypeLayout.setRightText(mTypeBean.getTypeInfo());
                        }
                    }).show();

        }else if(id == R.id.mBtn){
            // The checks run in order: a type must be picked before the description is checked,
            // and each failure shows a toast and sends nothing.
            if(null == mTypeBean){
                toast("请选择申诉类型");
                return;
            }
            if(mDestEdt.getText().toString().length() <= 0){
                toast("请输入申诉描述");
                return;
            }
            // Sends the order number from the launch extras, the picked type id and the
            // description text.
            requestApi(new InsetAppealOrderApi(getString("number"),mTypeBean.getTypeId(),mDestEdt.getText().toString()));
        }
    }



    /******************************************************************************************/
    /***************************************** http *******************************************/
    /******************************************************************************************/




    private void requestApi(Object obj){
        if(obj instanceof GetAppealTypeApi){
            EasyHttp.post(this).api((GetAppealTypeApi) obj).request(new HttpCallback<HttpData<List<GetAppealTypeApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<GetAppealTypeApi.Bean>> result) {
                    if (result.isRequestSucceed()) {
                       // Replaces the list the type dialog shows; on failure the list is left as
                       // it was and the server message is shown.
                       mTypeBeans = result.getData();
                    }else{
                        toast(result.getMessage());
                    }
                }
            });
        }else if(obj instanceof InsetAppealOrderApi){
            EasyHttp.post(this).api((InsetAppealOrderApi) obj).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData result) {
                    if (result.isRequestSucceed()) {
                        // Opens the order screen with 4 and the same launch type, then finishes so
                        // that Back does not return to the submitted form.
                        OrderActivity.actionStart(getActivity(),4,getInt("type"));
                        finish();
                    }else{
                        toast(result.getMessage());
                    }
                }
            });
        }
    }





    /******************************************************************************************/
    /**************************************** 重写方法 *****************************************/
    /******************************************************************************************/



    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class choice of status bar font.
        return !super.isStatusBarDarkFont();
    }




}
