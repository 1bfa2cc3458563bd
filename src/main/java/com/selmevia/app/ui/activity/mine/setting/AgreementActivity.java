/*
 * Shows either the user agreement or the privacy policy as rich text fetched from the server.
 * actionStart stores the requested type in the intent extra "type". initData reads that extra,
 * sets the matching title and calls requestApi with the article id for that document. requestApi
 * sends the request through EasyHttp and, on success, renders the returned content into
 * mContentTxt. Otherwise it shows the server message or the exception message as a toast.
 */
package com.selmevia.app.ui.activity.mine.setting;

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
import com.selmevia.app.http.api.common.GetArticleDetailApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.zzhoujay.richtext.RichText;

/**
 * describe: 服务条款、隐私政策
 */
public class AgreementActivity extends BaseActivity  {

    /**
     * Values for the "type" extra. Only USER_AGREEMENT is checked directly, and every other value,
     * PRIVACY_AGREEMENT included, falls into the privacy branch.
     */
    public static final int USER_AGREEMENT=1;
    public static final int PRIVACY_AGREEMENT=2;
    private TextView mContentTxt;

    /*********************************自定义方法********************************/

    @Override
    protected void initView() {
        mContentTxt = findViewById(R.id.mContentTxt);
    }

    @Override
    protected void initData() {
        //获取服务条款或隐私政策
        if(getInt("type")==USER_AGREEMENT){
            requestApi(new GetArticleDetailApi(4));
            setTitle(R.string.login_user_agreement);
        }else {
            setTitle(R.string.login_privacy_agreement);
            requestApi(new GetArticleDetailApi(5));
        }
    }

    @Override
    @SingleClick
    public void onClick(View v) {

    }

    /**
     * Takes a plain Object and acts only when it is a GetArticleDetailApi; anything else sends no
     * request.
     */
    private void requestApi(Object object){
        //获取文章详情
        if(object instanceof GetArticleDetailApi){
            EasyHttp.get(this).api((IRequestApi) object).request(new HttpCallback<HttpData<ArticleBean>>(this) {
                @Override
                public void onSucceed(HttpData<ArticleBean> data) {
                    // A response can arrive yet still report failure, in which case its message is
                    // shown instead of the content.
                    if(data.isRequestSucceed()){
                        RichText.from(data.getData().getContent()).bind(this).showBorder(false)
                                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                                .into(mContentTxt);
                    }else {
                        toast(data.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Keeps the base callback's failure handling before adding a toast with the
                    // exception message.
                    super.onFail(e);
                    toast(e.getMessage());
                }
            });
        }
    }
    /*********************************自定义方法********************************/



    /*********************************系列方法********************************/
    @CheckNet
    public static void actionStart(Context context,int type) {
        Intent intent=new Intent(context,AgreementActivity.class);
        intent.putExtra("type",type);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts no "type" extra, so the page shown depends on what getInt returns for a missing key.
     * Unless that value is 1, the privacy policy loads.
     */
    public static void actionStart(Activity act) {
        Intent intent=new Intent(act,AgreementActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }
    /*********************************系列方法********************************/
}
