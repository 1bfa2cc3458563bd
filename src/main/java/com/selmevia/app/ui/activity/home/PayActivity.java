/*
 * Lists the user's bound payment methods, each row with a switch that opens or closes it on the
 * server, and shows a banner ad. Each onResume reloads the list through requestApi. The response
 * first resets the bank, wechat and alipay rows to their unbound look, then fills each row whose
 * type name matches a returned entry and binds its switch via setStatus. A switch change sends
 * UpdatePayOpenOrCloseApi, and a rejected update reloads the list so the switches match the server
 * again. Row clicks open the edit screens; the wechat and alipay screens are also told whether an
 * account is already bound.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetPayListApi;
import com.selmevia.app.http.api.home.UpdatePayOpenOrCloseApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.widget.view.SwitchButton;

import java.util.List;

public class PayActivity extends BaseActivity {

    /**
     * Opens the screen with no extras.
     */
    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity,PayActivity.class));
    }

    private SwitchButton mBankSwitchBtn;
    private SwitchButton mWechatSwitchBtn;
    private SwitchButton mAlipaySwitchBtn;

    private TextView mBankTxt;
    private TextView mWechatTxt;
    private TextView mAlipayTxt;
    private TextView mBankHintTxt;

    private FrameLayout mBannerAdLayout;

    private AdBannerManager mAdBannerManager;


    private boolean isHaveWechat;
    private boolean isHaveAlipay;
    /**
     * Texts taken from the layout, kept so that a reload can restore a row whose account is no
     * longer returned.
     */
    private CharSequence mWechatDefaultTxt;
    private CharSequence mAlipayDefaultTxt;
    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_pay);
    }

    @Override
    protected void initView() {
        mBankSwitchBtn=findViewById(R.id.mBankSwitchBtn);
        mWechatSwitchBtn=findViewById(R.id.mWechatSwitchBtn);
        mAlipaySwitchBtn=findViewById(R.id.mAlipaySwitchBtn);
        mBankTxt=findViewById(R.id.mBankTxt);
        mWechatTxt=findViewById(R.id.mWechatTxt);
        mAlipayTxt=findViewById(R.id.mAlipayTxt);
        mBankHintTxt=findViewById(R.id.mBankHintTxt);
        // Captured before any list load overwrites these texts; the row reset in the response
        // depends on this order.
        mWechatDefaultTxt=mWechatTxt.getText();
        mAlipayDefaultTxt=mAlipayTxt.getText();

        mBannerAdLayout=findViewById(R.id.mBannerAdLayout);

        setOnClickListener(R.id.mBankCardLayout,R.id.mWechatPayLayout,R.id.mAliPayLayout);
    }

    @Override
    protected void initData() {
        // The listener below fills mBannerAdLayout when the ad shows and clears it on error.
        mAdBannerManager=new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    /**
     * Binds one switch to one entry: an isOpen of 0 shows as checked, and toggling sends 0 for
     * checked and 1 for unchecked, so an entry with isOpen 1 starts unchecked and switching it on
     * sends 0.
     */
    private void setStatus(SwitchButton switchBtn, GetPayListApi.Bean bean) {
        switchBtn.setVisibility(View.VISIBLE);
        switchBtn.setChecked(bean.getIsOpen()==0);
        // Replaces the listener from any earlier load, so each toggle updates the entry from the
        // latest list.
        switchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
                switchBtn.setChecked(checked);
                UpdatePayOpenOrCloseApi api = new UpdatePayOpenOrCloseApi(bean.getId(), checked?0:1);
                requestApi(api);
            }
        });
    }

    private AdListener.OnBannerAdListener onBannerAdListener=new AdListener.OnBannerAdListener() {
        @Override
        public void onShow() {
            // Each show replaces the previous banner view instead of stacking another one.
            mBannerAdLayout.removeAllViews();
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);
        }

        @Override
        public void error() {
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up accounts added or changed in the screens opened from
        // onClick.
        requestApi(new GetPayListApi());
    }

    private void requestApi(Object api){
        if (api instanceof GetPayListApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<GetPayListApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetPayListApi.Bean>> result) {
                            if(result.isRequestSucceed()){
                                List<GetPayListApi.Bean> data = result.getData();
                                // An unbound card leaves the list, so the bank row starts from its hint.
                                mBankHintTxt.setVisibility(View.VISIBLE);
                                mBankTxt.setVisibility(View.GONE);
                                mBankSwitchBtn.setVisibility(View.GONE);
                                isHaveWechat=false;
                                mWechatTxt.setText(mWechatDefaultTxt);
                                mWechatSwitchBtn.setVisibility(View.GONE);
                                isHaveAlipay=false;
                                mAlipayTxt.setText(mAlipayDefaultTxt);
                                mAlipaySwitchBtn.setVisibility(View.GONE);
                                if(data!=null&&data.size()>0){
                                    for (GetPayListApi.Bean bean : data) {
                                        // Type names are compared exactly; an entry matching none
                                        // of the three leaves every row in its reset state.
                                        if(bean.getPayTypeName().equals("银行卡")){
                                            mBankHintTxt.setVisibility(View.GONE);
                                            mBankTxt.setVisibility(View.VISIBLE);
                                            // The bank row shows the account number in place of
                                            // the hint.
                                            mBankTxt.setText(bean.getAccountNumber());
                                            setStatus(mBankSwitchBtn, bean);

                                        }else if (bean.getPayTypeName().equals("微信")){
                                            // Passed to AddEdtWechatActivity on click; cleared
                                            // before each list load.
                                            isHaveWechat=true;
                                            mWechatTxt.setText(bean.getAccountNumber());
                                            setStatus(mWechatSwitchBtn,bean);
                                        }else if (bean.getPayTypeName().equals("支付宝")){
                                            // Passed to AddEdtAlipayActivity on click; cleared
                                            // before each list load.
                                            isHaveAlipay=true;
                                            mAlipayTxt.setText(bean.getAccountNumber());
                                            setStatus(mAlipaySwitchBtn,bean);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }else if (api instanceof UpdatePayOpenOrCloseApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData result) {
                            // Only a rejected update reloads the list, putting the switch back to
                            // the server's state; an accepted one leaves the switch as the user
                            // set it.
                            if(!result.isRequestSucceed()){
                                requestApi(new GetPayListApi());
                            }
                        }
                    });
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Each row opens its own screen, and the wechat and alipay screens receive the flags set
        // by the last list load.
        switch (v.getId()){
            case R.id.mBankCardLayout:BankCardActivity.actionStart(getActivity());break;
            case R.id.mWechatPayLayout:AddEdtWechatActivity.actionStart(getActivity(),isHaveWechat);break;
            case R.id.mAliPayLayout:AddEdtAlipayActivity.actionStart(getActivity(),isHaveAlipay);break;
        }
    }
    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onDestroy() {
        // The manager is created only in initData, so it is checked before release.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
