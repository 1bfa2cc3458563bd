/*
 * Shows the user's progress on a counted task that is advanced by watching reward ads, and lets
 * them complete one more step. On every resume it fetches progress for the cached user and sets
 * the button's label and enabled state. Tapping the button loads a reward ad. The reward callback
 * reports one step to the server, and a successful report triggers another progress fetch. A
 * banner ad is loaded once during setup into the ad container, and both ad managers are released
 * on destroy.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.task.GetTaskInfoApi;
import com.selmevia.app.http.api.home.task.InsetTaskSpotApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.AesEncryptUtils;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.ads.AdRewardManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.utils.SystemUtils;

import lombok.SneakyThrows;

/**
 *
 *    desc   : 交易任务界面
 */
@SuppressWarnings("all")
public class TransactionTaskActivity extends BaseActivity {

    @SingleClick
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.mBtn:
                // A negative operator type blocks the reward ad; instead a tips dialog shows
                // whatever SystemUtils.getSimOperator returns for this device.
                if(SystemUtils.getCellularOperatorType(getContext()) < 0 ){
                    new StatusDialog.Builder(getContext()).setData(R.mipmap.common_dialog_tips_icon, SystemUtils.getSimOperator(getContext())).show();
                }else{
                    // The loading dialog stays up until the reward listener's reward or error
                    // callback hides it.
                    showDialog();
                    mAdRewardManager.loadAdWithCallback(onRewardAdListener);
                }
                break;

        }
    }

    /**
     * Parsed in initData from the cached user_info JSON; its user id is encrypted into every task
     * request.
     */
    private UserInfoBean mUserInfoBean;

    private Button mBtn;
    private FrameLayout mAdLayout;

    /**
     * Created in initData and destroyed in onDestroy; onClick and the listeners dereference them
     * without checks.
     */
    private AdBannerManager mAdBannerManager;
    private AdRewardManager mAdRewardManager;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, TransactionTaskActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_task);
    }

    @Override
    protected void initView() {
        mBtn = findViewById(R.id.mBtn);
        mAdLayout = findViewById(R.id.mAdLayout);
        setOnClickListener(R.id.mBtn);
    }

    @Override
    protected void initData() {
        // Reads the logged-in user's JSON under the user_info key; onResume and the reward
        // callback dereference the parsed bean, so this entry must exist.
        String phoneNumberInfoStr = MMKV.defaultMMKV().decodeString("user_info");
        mUserInfoBean = GsonFactory.getSingletonGson().fromJson(phoneNumberInfoStr, UserInfoBean.class);
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdRewardManager = new AdRewardManager(getActivity());

        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SneakyThrows
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the progress label is refreshed each time the user returns from
        // another screen.
        requestApi(new GetTaskInfoApi(AesEncryptUtils.encrypt(mUserInfoBean.getUserId())));
    }

    private void requestApi(Object api){

        if (api instanceof GetTaskInfoApi) {
            EasyHttp.post(this).api(((IRequestApi) api)).request(new HttpCallback<HttpData<GetTaskInfoApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetTaskInfoApi.Bean> result) {
                    if (result.isRequestSucceed()) {
                        GetTaskInfoApi.Bean bean = result.getData();
                        // A true status means the task is finished, so the button is disabled;
                        // otherwise it shows done over total, e.g. yet 2 and total 5 give (2/5).
                        if(bean.isStatus()){
                            mBtn.setEnabled(false);
                            mBtn.setText("已完成");
                        }else{
                            mBtn.setEnabled(true);
                            mBtn.setText("("+bean.getYet() + "/" + bean.getTotal()+")");
                        }
                    }
                }
            });
        }else if (api instanceof InsetTaskSpotApi) {
            // The step report's data is not used; success only chains a fresh GetTaskInfoApi so
            // the counter and enabled state match the server.
            EasyHttp.post(this).api(((IRequestApi) api)).request(new HttpCallback<HttpData<GetTaskInfoApi.Bean>>(this) {
                @SneakyThrows
                @Override
                public void onSucceed(HttpData<GetTaskInfoApi.Bean> result) {
                    if (result.isRequestSucceed()) {
                        requestApi(new GetTaskInfoApi(AesEncryptUtils.encrypt(mUserInfoBean.getUserId())));

                    }
                }
            });
        }

    }

    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        /**
         * 广告错误
         */
        @Override
        public void error() {
            // On failure the container is cleared and the banner ad released, leaving the ad area
            // empty.
            mAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        /**
         * 显示广告
         */
        @Override
        public void onShow() {
            // Clearing first keeps a repeated onShow from stacking banner views in the container.
            mAdLayout.removeAllViews();
            View view = mAdBannerManager.getBannerAd().getBannerView();
            mAdLayout.addView(view);
        }
    };

    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener() {
        @SneakyThrows
        @Override
        public void reward() {
            // The step is reported only from this callback; the server reply then refreshes the
            // button through requestApi.
            hideDialog();
            requestApi(new InsetTaskSpotApi(AesEncryptUtils.encrypt(mUserInfoBean.getUserId())));
        }

        @Override
        public void error() {
           hideDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both ad managers built in initData.
        mAdBannerManager.destroy();
        mAdRewardManager.destroy();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's choice of status bar font colour for this screen.
        return !super.isStatusBarDarkFont();
    }
}
