/*
 * Runs a rewarded-video task: a banner ad loads on creation, and tapping the button plays a reward
 * ad when a cellular operator is detected. A finished reward posts a completion spot to the
 * server, and on success the status is queried again. The status (also fetched on every resume)
 * sets the button to "(yet/total)" or done, disables it once done, and writes "ad_movie_finish",
 * the same key EntertainmentActivity uses. onDestroy releases both ad managers.
 */
package com.selmevia.app.ui.activity.mine.entertainment;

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
import com.selmevia.app.http.api.mine.movie.GetMovieTaskInfoApi;
import com.selmevia.app.http.api.mine.movie.InsetMovieTaskSpotApi;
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
 *    Des    : mine 看视频 视频广告 任务
 */
public class EntertainmentTaskActivity extends BaseActivity {
    /**
     * Starts the screen with a bare Intent that carries no extras.
     */
    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity,EntertainmentTaskActivity.class));
    }

    private Button mBtn;
    private FrameLayout mAdLayout;

    /**
     * Both managers are created in initData and released in onDestroy.
     */
    private AdBannerManager mAdBannerManager;
    private AdRewardManager mAdRewardManager;

    /**
     * Parsed from the same cached "user_info" JSON as the hub screen, and its user id is encrypted
     * for every request.
     */
    private UserInfoBean mUserInfoBean;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_movie_task);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mBtn = findViewById(R.id.mBtn);
        mAdLayout = findViewById(R.id.mAdLayout);
        setOnClickListener(R.id.mBtn);
    }

    @Override
    protected void initData() {
        String userInfoJson =MMKV.defaultMMKV().decodeString("user_info");
        mUserInfoBean = GsonFactory.getSingletonGson().fromJson(userInfoJson,UserInfoBean.class);

        mAdBannerManager = new AdBannerManager(getActivity());
        mAdRewardManager = new AdRewardManager(getActivity());

        // The listener field is initialised with the instance, so it is already set when this
        // runs.
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SneakyThrows
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button text and the shared flag each time the screen returns to the
        // foreground.
        requestApi(new GetMovieTaskInfoApi(AesEncryptUtils.encrypt(mUserInfoBean.getUserId())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdBannerManager.destroy();
        mAdRewardManager.destroy();
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.mBtn){
            // A negative operator type blocks the ad, and the dialog shows whatever text
            // getSimOperator returns.
            if(SystemUtils.getCellularOperatorType(getContext()) < 0){
                new StatusDialog.Builder(getContext()).setData(
                        R.mipmap.common_dialog_tips_icon,
                        SystemUtils.getSimOperator(getContext())
                ).show();
            }else {
                // The loading dialog opens before the ad loads, and both reward() and error()
                // close it.
                showDialog();
                //广告事件回调
                mAdRewardManager.loadAdWithCallback(onRewardAdListener);
            }
        }
    }

    private AdListener.OnRewardAdListener onRewardAdListener = new AdListener.OnRewardAdListener(){
        @SneakyThrows
        @Override
        public void reward() {
            hideDialog();
            // The server records the view first, and the button count only refreshes after that
            // call succeeds.
            requestApi(new InsetMovieTaskSpotApi(AesEncryptUtils.encrypt(mUserInfoBean.getUserId())));
        }

        @Override
        public void error() {
            hideDialog();
        }
    };

    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener(){
        @Override
        public void error() {
            // On failure the container is emptied and the banner ad destroyed.
            mAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            // Clearing first keeps a repeated onShow from stacking banner views.
            mAdLayout.removeAllViews();
            View view = mAdBannerManager.getBannerAd().getBannerView();
            mAdLayout.addView(view);
        }
    };

    private void requestApi(Object api){
        if(api instanceof InsetMovieTaskSpotApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @SneakyThrows
                        @Override
                        public void onSucceed(HttpData result) {
                            if (result.isRequestSucceed()) {
                                // Chains a status query so the button shows the new count, for
                                // example going from "(2/5)" to "(3/5)".
                                requestApi(new GetMovieTaskInfoApi(AesEncryptUtils.encrypt(mUserInfoBean.getUserId())));
                            }
                        }
                    });
        }else if(api instanceof GetMovieTaskInfoApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetMovieTaskInfoApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetMovieTaskInfoApi.Bean> data) {
                            if (data.isRequestSucceed()) {
                                GetMovieTaskInfoApi.Bean bean = data.getData();
                                // For example, yet 3 and total 5 show "(3/5)", and a true status
                                // shows "已完成" instead.
                                mBtn.setText(bean.isStatus() ? "已完成" : "("+bean.getYet()+"/"+bean.getTotal()+")");
                                // Disabling the button once the task is done stops it from
                                // starting another ad.
                                mBtn.setEnabled(!bean.isStatus());
                                // Writes the same "ad_movie_finish" flag that
                                // EntertainmentActivity checks.
                                MMKV.defaultMMKV().encode("ad_movie_finish",bean.isStatus());
                            }
                        }
                    });
        }
    }

}
