/*
 * Plays live TV channels in a video player with a selectable channel list. On start, the "type"
 * extra picks one of two channel-list requests, which is posted with EasyHttp. On success the
 * first entry starts playing and the list fills the RecyclerView; an empty list shows the empty
 * status view instead. Tapping an entry switches the player to that entry's source. An
 * interstitial ad is loaded on start and on each channel switch unless an MMKV flag says to skip
 * it, and the lifecycle callbacks pause, resume and release the player.
 */
package com.selmevia.app.ui.activity.mine.entertainment.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.movie.GetLivesApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentActivity;
import com.selmevia.app.ui.adapter.mine.LiveAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdInterstitialManager;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.player.ui.StandardVideoController;
import com.selmevia.player.ui.component.CompleteView;
import com.selmevia.player.ui.component.ErrorView;
import com.selmevia.player.ui.component.LiveControlView;
import com.selmevia.player.ui.component.PrepareView;
import com.selmevia.player.ui.component.TitleView;
import com.selmevia.player.video.player.VideoView;

import java.util.List;

public class TVActivity extends BaseActivity implements StatusAction{

    private StandardVideoController mController;
    private StatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private VideoView mPlayVideoView;
    private LiveAdapter mAdapter;
    private TitleView mTitleView;
    /**
     * Created in initData, so it stays null until then; onDestroy checks for that before
     * destroying it.
     */
    private AdInterstitialManager mAdInterstitialManager;

    @CheckNet
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, TVActivity.class);
        intent.putExtra("type", type);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tv);
    }

    @Override
    protected void initView() {
        mPlayVideoView = findViewById(R.id.mVideoPlayView);
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mAdapter = new LiveAdapter(getActivity());
        mAdapter.setOnItemClickListener(onItemClickListener);
        // Starts at 0 to match the first list entry, which requestApi starts playing once the data
        // arrives.
        mAdapter.setTag(0);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The player is set up before the request is sent, so the success callback can already
        // call setUrl and start on a configured VideoView.
        initPlayer();
        // If the type matches neither category, no request is sent and the list stays empty, but
        // the ad is still loaded below.
        if (getInt("type") == EntertainmentActivity.CATEGORY_CCTV) {
            requestApi(new GetLivesApi("38_92"));
        } else if (getInt("type") == EntertainmentActivity.CATEGORY_AREA) {
            requestApi(new GetLivesApi("38_93"));
        }
        mAdInterstitialManager = new AdInterstitialManager(getActivity());
        loadAd();
    }

    private void initPlayer() {
        mController = new StandardVideoController(this, "com.selmevia.app");
        mController.setLiveState(false);
        PrepareView prepareView = new PrepareView(this);
        // The default 0 from getInt compares against the category constants like any other value,
        // so a missing extra follows the same path as an unknown one.
        ImageView thumb = prepareView.findViewById(R.id.thumb); //封面图
        Glide.with(this).load(R.mipmap.movie_play_bg).into(thumb);
        mController.addControlComponent(prepareView);                   //准备播放界面
        CompleteView completeView = new CompleteView(this);
        mController.addControlComponent(completeView);                  //自动完成播放界面
        mController.addControlComponent(new ErrorView(this));           //错误界面
        mTitleView = new TitleView(this);
        mController.addControlComponent(mTitleView);                    //标题栏
        LiveControlView liveControlView = new LiveControlView(this);
        mController.addControlComponent(liveControlView);               //直播控制条
        // Components are added to the controller before it is attached to the VideoView, so the
        // player gets the full set of overlays.
        mPlayVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
        mPlayVideoView.setVideoController(mController);
        mPlayVideoView.addOnStateChangeListener(mOnStateChangeListener);
    }

    private void loadAd() {
        // The flag defaults to false, so the ad loads unless "ad_movie_finish" was explicitly
        // stored as true.
        if (MMKV.defaultMMKV().decodeBool("ad_movie_finish", false)) {
            //跳过广告展示
        } else {
            mAdInterstitialManager.loadAdWithCallback(null);
        }
    }
    private LiveAdapter.OnItemClickListener onItemClickListener = new LiveAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View recyclerView, int position) {
            // Every channel switch triggers another ad load, under the same MMKV check as on
            // start.
            loadAd();
            mAdapter.setTag(position);
            mAdapter.notifyDataSetChanged();
            // The new source is set first, then the current playback is released and started
            // again, so the tapped channel takes over the player.
            mPlayVideoView.setUrl(mAdapter.getData().get(position).getSource());
            mPlayVideoView.release();
            mPlayVideoView.start();
        }
    };

    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    };

    private void requestApi(Object bean) {
        if (bean instanceof GetLivesApi) {
            EasyHttp.post(this).api((IRequestApi) bean).request(new HttpCallback<HttpData<List<GetLivesApi.Bean>>>(this) {

                @Override
                public void onSucceed(HttpData<List<GetLivesApi.Bean>> data) {
                    // Only a response that reports success fills the list; any other response
                    // changes neither the status view nor the player.
                    if (data.isRequestSucceed()) {
                        List<GetLivesApi.Bean> list = data.getData();
                        if (list != null && list.size() > 0) {
                            showComplete();
                            // The player starts on element 0 before the adapter receives the list,
                            // so playback begins with the entry that tag 0 points to.
                            mPlayVideoView.setUrl(list.get(0).getSource());
                            mPlayVideoView.start();
                            mAdapter.setData(list);
                        } else {
                            showEmpty();
                        }

                    }
                }
            });
        }
    }

    /**
     * 是否需要修改状态栏字体颜色
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // The home button closes the screen, but the event is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayVideoView != null) {
            mPlayVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayVideoView != null) {
            mPlayVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayVideoView != null) {
            mPlayVideoView.release();
        }
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity handles it only when the player
        // does not consume it or no player exists.
        if (mPlayVideoView == null || !mPlayVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies StatusAction with the layout defined in activity_tv, which is looked up in
        // initView.
        return mStatusLayout;
    }
}
