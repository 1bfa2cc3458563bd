/*
 * Serves as a leisure hub screen whose taps open live TV, games, video sources and news. initView
 * binds the banner and click targets, and initData parses the cached "user_info" JSON and requests
 * banner images once. Every onResume asks the server for the movie-task status with the
 * AES-encrypted user id, stores it under "ad_movie_finish" and, while unfinished, shows a dialog
 * pointing to EntertainmentTaskActivity. requestApi picks a GET or POST call from the runtime type
 * of the request object.
 */
package com.selmevia.app.ui.activity.mine.entertainment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duoyou.task.openapi.DyAdApi;
import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.common.GetBannerApi;
import com.selmevia.app.http.api.mine.movie.GetMovieTaskInfoApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.activity.mine.entertainment.live.TVActivity;
import com.selmevia.app.ui.activity.mine.entertainment.news.NewsActivity;
import com.selmevia.app.ui.activity.mine.entertainment.tv.MovieActivity;
import com.selmevia.app.ui.adapter.common.BannersAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.AesEncryptUtils;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 *    desc   : mine 休闲娱乐
 */
public class EntertainmentActivity extends BaseActivity {

    //直播
    public final static int CATEGORY_CCTV = 0;//央视
    /**
     * Passed as the second argument of TVActivity.actionStart: mCCTVTxt sends CATEGORY_CCTV (0)
     * and mAreaTVTxt sends CATEGORY_AREA (1).
     */
    public final static int CATEGORY_AREA = 1;//卫视

    /**
     * Starts the screen with a bare Intent that carries no extras.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, EntertainmentActivity.class));
    }

    /**
     * Assigned in initData and later used by the task-status callback to write the
     * "ad_movie_finish" flag.
     */
    private MMKV mKv;

    /**
     * onResume reads its user id, so it must be assigned in initData before the first resume.
     */
    private UserInfoBean mUserInfoBean;
    private Banner mBannerView;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_entertainment);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses for the status bar font.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mBannerView = findViewById(R.id.mBannerView);
        // Only the ids listed here reach onClick, so a new entry needs both an id here and a case
        // in the switch.
        setOnClickListener(R.id.mCCTVTxt,R.id.mAreaTVTxt
                ,R.id.mHotGameTxt,R.id.mClassicGameTxt
                ,R.id.mQQTxt,R.id.mYoukuTxt,R.id.mIqiyiTxt,R.id.mMgtvTxt
                ,R.id.mBilibiliTxt,R.id.mSohuTxt,R.id.mNewsLayout,R.id.mToutiaoLayout);
    }

    @Override
    protected void initData() {
        mKv = MMKV.defaultMMKV();
        String userInfoJson =mKv.decodeString("user_info");
        mUserInfoBean = GsonFactory.getSingletonGson().fromJson(userInfoJson,UserInfoBean.class);

        // Requested only once per creation, while the task status is refreshed on every resume.
        requestApi(new GetBannerApi(834));
    }

    @SneakyThrows
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the task screen re-reads the status and may show
        // the prompt again.
        requestApi(new GetMovieTaskInfoApi(AesEncryptUtils.encrypt(mUserInfoBean.getUserId())));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Each case opens one destination, and ids without a case do nothing.
        switch (view.getId()){
            case R.id.mCCTVTxt:{
                TVActivity.actionStart(getActivity(),EntertainmentActivity.CATEGORY_CCTV);
                break;
            }
            case R.id.mAreaTVTxt:{
                TVActivity.actionStart(getActivity(),EntertainmentActivity.CATEGORY_AREA);
                break;
            }
            case R.id.mHotGameTxt:{
                // The title bar colour is set before the jump so that it applies to the list being
                // opened.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.text_color_primary);
                // This path takes the user id from MMkvConfig login info, not from mUserInfoBean.
                DyAdApi.getDyAdApi().jumpAdList(getActivity(),MMkvConfig.getLoginInfo().getUserId(),0);
                break;
            }
            case R.id.mClassicGameTxt:{
                // Appends the stored "token" value, and an empty string when the key is absent.
                BrowserActivity.startNoStatusBar(getActivity(),"https://m.25wanwan.com/?channel=CHANNEL_ID&code="+MMKV.defaultMMKV().decodeString("token",""));
                break;
            }
            case R.id.mQQTxt:{
                // The string key tells MovieActivity which source to show; the next five cases
                // differ only in that key.
                MovieActivity.actionStart(getActivity(),"qq");
                break;
            }
            case R.id.mYoukuTxt:{
                MovieActivity.actionStart(getActivity(),"youku");
                break;
            }
            case R.id.mIqiyiTxt:{
                MovieActivity.actionStart(getActivity(),"qiyi");
                break;
            }
            case R.id.mMgtvTxt:{
                MovieActivity.actionStart(getActivity(),"mgtv");
                break;
            }
            case R.id.mBilibiliTxt:{
                MovieActivity.actionStart(getActivity(),"bilibili");
                break;
            }
            case R.id.mSohuTxt:{
                MovieActivity.actionStart(getActivity(),"sohu");
                break;
            }
            case R.id.mNewsLayout:{
                startActivity(NewsActivity.class);
                break;
            }
            case R.id.mToutiaoLayout:{
                // Shows a placeholder toast and does not navigate.
                toast("暂未开放");
                break;
            }
            default:
                break;
        }
    }

    /**
     * The title bar's right button leads to the same task screen as the unfinished-task dialog.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        EntertainmentTaskActivity.actionStart(getActivity());
    }


    /**
     * Dispatches on instanceof, so a request of any other type is silently ignored.
     */
    private void requestApi(Object api){
        if(api instanceof GetBannerApi){
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> result) {
                            // The banner is hidden both on a failed response and on a null or
                            // empty list, so it only takes space when there are images.
                            if(result.isRequestSucceed()) {
                                List<ArticleBean> list = result.getData().getList();
                                if (list != null && list.size() > 0) {
                                    List<String> images = new ArrayList<>();
                                    for (ArticleBean bean : list) {
                                        // Only the image field of each article is kept, in list
                                        // order, one image per article.
                                        images.add(bean.getImageInput());
                                    }
                                    // The banner uses a 10 dp corner radius and a 15 dp
                                    // selected-indicator width, each converted to pixels for the
                                    // device.
                                    mBannerView.setAdapter(new BannersAdapter(getActivity(), images))
                                            .setBannerRound(DisplayUtil.dip2px(getActivity(), 10))
                                            .setIndicator(new RoundLinesIndicator(getContext()))
                                            .setIndicatorSelectedWidth(BannerUtils.dp2px(15));
                                } else {
                                    mBannerView.setVisibility(View.GONE);
                                }
                            }else{
                                mBannerView.setVisibility(View.GONE);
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
                                // The flag is saved before the dialog decision, so other readers
                                // see the latest status whether or not the prompt appears.
                                mKv.encode("ad_movie_finish",bean.isStatus());
                                // Because this runs on every resume, the prompt reappears each
                                // time until the server reports the task done.
                                if(!bean.isStatus()){
                                    new StatusDialog.Builder(getContext()).setData(
                                            R.mipmap.common_dialog_tips_icon,
                                            "温馨提示",
                                            "每日做5个任务，全天无广告！",
                                            true
                                    ).setListener(new StatusDialog.OnListener() {
                                        @Override
                                        public void onConfirm(AbsDialog dialog) {
                                            // Confirming opens the task screen, whose own onResume
                                            // then shows the progress.
                                            EntertainmentTaskActivity.actionStart(getActivity());
                                        }
                                    }).show();
                                }
                            }
                        }
                    });
        }
    }

}
