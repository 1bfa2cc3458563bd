/*
 * Plays a video title chosen by id and category, and shows its details, episode row, similar
 * titles and recommended titles. initData builds the player and the three lists, then requests the
 * detail. The detail callback fills the screen through setDetailData, which parses the play
 * sources, picks the first source and its first episode, attaches one control bar and calls play;
 * the same callback also requests recommendations. Each episode change, from a list, a dialog, the
 * next button or playback completion, sets mCurrPosition first and then calls changeMovie. Network
 * calls go through requestApi, whose like, rating and error-report callbacks update the shared
 * bean, and onPause posts watch progress before pausing.
 */
package com.selmevia.app.ui.activity.mine.entertainment.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MovieConstant;
import com.selmevia.app.http.api.mine.movie.GetMovieDetailApi;
import com.selmevia.app.http.api.mine.movie.GetMovieSimilarApi;
import com.selmevia.app.http.api.mine.movie.GetOneHistoryApi;
import com.selmevia.app.http.api.mine.movie.GetParseUrlApi;
import com.selmevia.app.http.api.mine.movie.GetVodDetailRecommendApi;
import com.selmevia.app.http.api.mine.movie.InsertMovieScoreApi;
import com.selmevia.app.http.api.mine.movie.InsetMovieErrApi;
import com.selmevia.app.http.api.mine.movie.InsetMovieHistoryApi;
import com.selmevia.app.http.api.mine.movie.InsetMovieZanDownApi;
import com.selmevia.app.http.api.mine.movie.InsetMovieZanUpApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.CollectionBean;
import com.selmevia.app.http.response.CollectionTypeBean;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.http.response.MovieDetailBean;
import com.selmevia.app.http.response.ParseUrlBean;
import com.selmevia.app.http.response.SpreedBean;
import com.selmevia.app.ui.adapter.mine.MoviePlayUrlAdapter;
import com.selmevia.app.ui.adapter.mine.MovieRecommendAdapter;
import com.selmevia.app.ui.adapter.mine.MovieTypeRecommendAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.MessageDialog;
import com.selmevia.app.ui.dialog.mine.DramaDetailDialog;
import com.selmevia.app.ui.dialog.mine.DramaListDialog;
import com.selmevia.app.ui.dialog.mine.DramaPlayerDialog;
import com.selmevia.app.ui.dialog.mine.DramaRatingDialog;
import com.selmevia.app.ui.dialog.mine.PlayerSpeedDialog;
import com.selmevia.app.utils.MovieJsonParse;
import com.selmevia.app.utils.ad.ads.AdInterstitialManager;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.player.ui.StandardVideoController;
import com.selmevia.player.ui.component.CompleteView;
import com.selmevia.player.ui.component.ErrorView;
import com.selmevia.player.ui.component.GestureView;
import com.selmevia.player.ui.component.PrepareView;
import com.selmevia.player.ui.component.TitleView;
import com.selmevia.player.ui.component.VodControlView;
import com.selmevia.player.ui.impl.ProgressManagerImpl;
import com.selmevia.player.video.custom.component.DefinitionControlView;
import com.selmevia.player.video.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * bean stays null until the first detail response succeeds, so every click handler that reads it
 * relies on that response having arrived.
 */
public class VodActivity extends BaseActivity implements StatusAction {
    private final String TAG = VodActivity.class.getSimpleName();

    private VideoView mVideoPlayView;
    private StatusLayout mHintLayout;
    private TitleView mTitleView;
    private VodControlView mVodControlView;
    private DefinitionControlView mDefinitionControlView;
    private ErrorView mErrorView;
    private StandardVideoController mController;

    // 播放源
    private List<CollectionTypeBean> mPlaySourceBeans = new ArrayList<>();
    // 播放链接集合
    List<CollectionBean> mUrlsBeans = new ArrayList<>();

    private TextView mNameTxt, mScoreTxt, mZanNumTxt, mDramaNumTxt, mPlayNumTxt, mMovieRemarksTxt, mDramaTitleTxt;
    private ImageView mZanImage;
    private RecyclerView mUrlRecyclerView, mSimilarMovieRecyclerView, mRecommendRecyclerView;
    private LinearLayout mPlayUrlLayout, mMoreLayout, mSimilarMovieLayout, mRecommendLayout, mDramaLayout;
    private AdInterstitialManager mAdInterstitialManager;

    MoviePlayUrlAdapter mPlayUrlsAdapter; // 视频列表
    private MovieTypeRecommendAdapter mSimilarMovieAdapter; // 相似
    private MovieRecommendAdapter mMovieAdapter; // 最新推荐
    /**
     * Detail of the title on screen; it is replaced by each successful detail response, including
     * one started by tapping a similar or recommended item.
     */
    private MovieDetailBean bean;
    /**
     * Reset to 0 whenever playback reaches the playing state.
     */
    private int mPlayErrNum;
    /**
     * Source URL of the episode now playing; changeMovie compares against it to avoid restarting
     * the same stream, and play prefixes it with the detail's convert URL.
     */
    private String mCurrPlayUrl;
    /**
     * Index into the episode list; it is also sent as the episode index when progress is saved in
     * onPause.
     */
    int mCurrPosition; // 当前某集
    String mCategory; // 来源
    /**
     * Speed choices filled in initMoviePlayer; exactly one entry has show set, which marks the
     * selected speed in the dialog.
     */
    private List<SpreedBean> mSpreedBeans = new ArrayList<>();
    /**
     * Starts as the "id" extra and is overwritten when another title is opened from the similar or
     * recommended lists; each per-title request uses it.
     */
    int mMovieId;
    private boolean isHistory;

    @CheckNet
    public static void actionStart(Context context, int id, String category) {
        Intent intent = new Intent(context, VodActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", category);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mMoreLayout) {
            // The selected position becomes mCurrPosition before changeMovie, which reads the
            // episode at that index.
            new DramaListDialog.Builder(getContext())
                    .setList(bean.getTitle(), mUrlsBeans)
                    .setListener(new DramaListDialog.OnListener<CollectionBean>() {

                        @Override
                        public void onSelected(AbsDialog dialog, int position, CollectionBean data) {
                            mCurrPosition = position;
                            changeMovie();
                        }
                    })
                    .show();


        } else if (v.getId() == R.id.mMovieDetailLayout) {
            new DramaDetailDialog.Builder(getContext())
                    .setData(bean)
                    .show();

        } else if (v.getId() == R.id.mMovieWarningImage) {
            // Confirming sends an error report for the current id and category; a toast appears
            // only when the server accepts it.
            new MessageDialog.Builder(getActivity())
                    .setTitle("影视报错")
                    .setMessage("影视播放有问题，反馈官方更新！")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog) {
                            requestApi(new InsetMovieErrApi(mMovieId, mCategory));
                        }

                        @Override
                        public void onCancel(AbsDialog dialog) {
                        }
                    })
                    .show();

        } else if (v.getId() == R.id.mMovieInputScoreImage) {
            // scoreFlag 1 means this title is already rated, either from the server or set locally
            // after a successful rating, so no dialog or request follows.
            if (bean.getScoreFlag() == 1) {
                toast("您已打了分了哦！");
                return;
            }
            new DramaRatingDialog.Builder(getContext())
                    .setData(bean)
                    .setListener(new DramaRatingDialog.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog, int score) {
                            requestApi(new InsertMovieScoreApi(mMovieId, score));
                        }
                    })
                    .show();

        } else if (v.getId() == R.id.mZanImage) {
            // Toggles the like by upFlag: 1 sends the unlike request, anything else sends the like
            // request; the count and icon change only in the success callbacks.
            if (bean.getUpFlag() == 1) {
                requestApi(new InsetMovieZanDownApi(mMovieId, mCategory));
            } else {
                requestApi(new InsetMovieZanUpApi(mMovieId, mCategory));
            }

        }
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod);
    }

    @Override
    protected void initView() {
        mVideoPlayView = findViewById(R.id.mVideoPlayView);
        mHintLayout = findViewById(R.id.mHintLayout);
        mNameTxt = findViewById(R.id.mNameTxt);
        mScoreTxt = findViewById(R.id.mScoreTxt);
        mZanNumTxt = findViewById(R.id.mZanNumTxt);
        mDramaNumTxt = findViewById(R.id.mDramaNumTxt);
        mPlayNumTxt = findViewById(R.id.mPlayNumTxt);
        mMovieRemarksTxt = findViewById(R.id.mMovieRemarksTxt);
        mDramaTitleTxt = findViewById(R.id.mDramaTitleTxt);
        mZanImage = findViewById(R.id.mZanImage);
        mPlayUrlLayout = findViewById(R.id.mPlayUrlLayout);
        mMoreLayout = findViewById(R.id.mMoreLayout);
        mSimilarMovieLayout = findViewById(R.id.mSimilarMovieLayout);
        mRecommendLayout = findViewById(R.id.mRecommendLayout);
        mDramaLayout = findViewById(R.id.mDramaLayout);
        mUrlRecyclerView = findViewById(R.id.mUrlRecyclerView);
        mSimilarMovieRecyclerView = findViewById(R.id.mSimilarMovieRecyclerView);
        mRecommendRecyclerView = findViewById(R.id.mRecommendRecyclerView);
        // Clicks on these ids arrive in onClick.
        setOnClickListener(R.id.mMoreLayout, R.id.mMovieDetailLayout, R.id.mMovieWarningImage, R.id.mMovieInputScoreImage,
                R.id.mMovieShareImage, R.id.mZanImage);
    }

    @Override
    protected void initData() {
        // Extras written by actionStart.
        mMovieId = getInt("id");
        mCategory = getString("type");
        mAdInterstitialManager = new AdInterstitialManager(getActivity());
        // The player, controller and adapters must exist before the detail callback, because
        // setDetailData uses mController, mTitleView and mPlayUrlsAdapter.
        initMoviePlayer(); // 初始化播放器
        initUrlsList(); // 初始化影视【选集】
        initSimilarMovie(); // 相似推荐
        initRecommendList(); // 最新推荐
        requestApi(new GetOneHistoryApi(mMovieId, mCategory)); // 浏览历史
        requestApi(new GetMovieDetailApi(mMovieId, mCategory)); // 详情

    }

    /**
     * Chooses a branch by the runtime type of api, casts it to IRequestApi and sends it with a
     * callback tied to this activity; the detail and recommendation calls chain, the others update
     * the screen or bean on success.
     */
    final void requestApi(Object api) {
        if (api instanceof GetMovieDetailApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<MovieDetailBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<MovieDetailBean> data) {
                            if (data.isRequestSucceed()) {
                                // The new detail replaces bean before rendering, and
                                // recommendations are requested only after it, since they need its
                                // id, category id and subset; the id goes through String.valueOf
                                // and Integer.parseInt to become an int.
                                bean = data.getData();
                                setDetailData();
                                requestApi(new GetVodDetailRecommendApi(Integer.parseInt(String.valueOf(bean.getId())),
                                        bean.getCategoryId(), bean.getCategotySubset(), "", mCategory));
                            }
                        }
                    });
        } else if (api instanceof GetVodDetailRecommendApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<MovieBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<MovieBean> lists = data.getData();
                                // An empty list or a failed response hides the recommendation
                                // section, so a section left over from an earlier title does not
                                // stay visible.
                                if (lists.size() > 0) {
                                    mRecommendLayout.setVisibility(View.VISIBLE);
                                    mMovieAdapter.setData(lists);
                                } else {
                                    mRecommendLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mRecommendLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        } else if (api instanceof GetMovieSimilarApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<MovieBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieBean>> data) {
                            // Same show or hide handling as recommendations, applied to the
                            // similar-titles section.
                            if (data.isRequestSucceed()) {
                                List<MovieBean> lists = data.getData();
                                if (lists.size() > 0) {
                                    mSimilarMovieLayout.setVisibility(View.VISIBLE);
                                    mSimilarMovieAdapter.setData(lists);
                                } else {
                                    mSimilarMovieLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mSimilarMovieLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        } else if (api instanceof InsetMovieHistoryApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        // Progress writes from onPause need no screen update.
                        @Override
                        public void onSucceed(HttpData data) {

                        }
                    });
        } else if (api instanceof InsetMovieErrApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                toast("上报错误成功！");
                            }
                        }
                    });
        } else if (api instanceof InsetMovieZanDownApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {

                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                // After the server confirms the unlike, the flag is cleared and
                                // the count drops by one, e.g. 12 becomes 11, before the text and
                                // icon are redrawn.
                                bean.setUpFlag(0);
                                bean.setUp(bean.getUp() - 1);
                                mZanNumTxt.setText(bean.getUp() + "次点赞");
                                mZanImage.setImageResource(R.mipmap.movie_zan_nor);
                            }
                        }
                    });
        } else if (api instanceof InsetMovieZanUpApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {

                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                // After the server confirms the like, the flag is set and the
                                // count rises by one, e.g. 11 becomes 12.
                                bean.setUpFlag(1);
                                bean.setUp(bean.getUp() + 1);
                                mZanNumTxt.setText(bean.getUp() + "次点赞");
                                mZanImage.setImageResource(R.mipmap.movie_zan_on);
                            }
                        }
                    });
        } else if (api instanceof InsertMovieScoreApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                toast("哇塞，生态商城因为你的点评更精彩");
                                // Setting scoreFlag locally makes onClick refuse a second rating
                                // without another request.
                                bean.setScoreFlag(1);
                            }
                        }
                    });
        } else if (api instanceof GetParseUrlApi) {
            // Sent as a GET; the callback parameter hides the bean field, and a code of 200 only
            // logs the converted address.
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<ParseUrlBean>(this) {
                        @Override
                        public void onSucceed(ParseUrlBean bean) {
                            if (bean.getCode() == 200) {
                                Logger.t(TAG).i("转换成功播放地址：%s", bean.getUrl());
                            }
                        }
                    });
        }
    }

    /**
     * Refreshes the labels and like icon, then rebuilds the episode list from the first play
     * source, sets up the control bar for the category, and starts episode 0.
     */
    private void setDetailData() {
        Logger.d(bean);
        mNameTxt.setText(bean.getTitle());
        mScoreTxt.setText(bean.getPingFen() + "分");
        mZanNumTxt.setText(bean.getUp() + "次点赞");
        mPlayNumTxt.setText(" · " + bean.getVisits() + "次播放");
        if (bean.getUpFlag() == 1) {
            mZanImage.setImageResource(R.mipmap.movie_zan_on);
        } else {
            mZanImage.setImageResource(R.mipmap.movie_zan_nor);
        }
        // Splits the raw source string using the detail's separator; with no sources it shows a
        // toast and returns before the lists are touched, so the previous episode list and stream
        // are left as they were.
        List<CollectionTypeBean> list = MovieJsonParse.parsePlaySources(bean.getSourceSeparate(), bean.getSource());
        Logger.d(list);
        if (list.size() <= 0) {
            toast("播放地址不存在");
            return;
        }
        mPlaySourceBeans.clear();
        mPlaySourceBeans.addAll(list);

        mUrlsBeans.clear();
        // Only the first source is used, and it needs at least one episode because index 0 is read
        // right after.
        mUrlsBeans.addAll(mPlaySourceBeans.get(0).getMoviesUrl());
        mCurrPosition = 0;
        mCurrPlayUrl = mUrlsBeans.get(0).getSourceUrl();
        // A movie hides the episode row unless it has more than one URL, e.g. three URLs show it
        // as a series, and it uses VodControlView as the bottom bar.
        if (bean.getCategoryId() == MovieConstant.MOVIE.code()) {
            mDramaLayout.setVisibility(View.GONE);
            mDramaNumTxt.setVisibility(View.GONE);
            mMoreLayout.setVisibility(View.GONE);
            if (mUrlsBeans.size() > 1) {
                mDramaLayout.setVisibility(View.VISIBLE);
                mDramaTitleTxt.setText("专辑系列");
            }
            // Both bars are removed before one is added, so a detail loaded again for another
            // title still leaves exactly one bar attached.
            mController.removeView(mDefinitionControlView);
            mController.removeView(mVodControlView);
            mController.addControlComponent(mVodControlView);
            mTitleView.setTitle(bean.getTitle());
        } else {
            // A series shows the episode row and note, uses DefinitionControlView, and puts the
            // episode name after the title.
            mDramaLayout.setVisibility(View.VISIBLE);
            mDramaNumTxt.setVisibility(View.VISIBLE);
            mMoreLayout.setVisibility(View.VISIBLE);
            mDramaNumTxt.setText(" · " + bean.getNote());
            mMovieRemarksTxt.setText(StringUtils.isEmpty(bean.getNote()) ? "" : bean.getNote());
            mDramaTitleTxt.setText("剧集与更新");
            mController.removeView(mDefinitionControlView);
            mController.removeView(mVodControlView);
            mController.addControlComponent(mDefinitionControlView);
            mTitleView.setTitle(bean.getTitle() + "   " + mUrlsBeans.get(mCurrPosition).getCollect());
            // The next button appears only with more than one episode; a single episode hides it.
            if (mUrlsBeans.size() > 1) {
                mDefinitionControlView.setNextButton(true);
            } else {
                mDefinitionControlView.setNextButton(false);
            }
            // Marks the starting episode as playing for the episode adapter.
            mUrlsBeans.get(mCurrPosition).setShow(true);
        }
        // The adapter gets the current index before its data, so the first draw already reflects
        // the selection.
        mPlayUrlsAdapter.setTag(mCurrPosition);
        mPlayUrlsAdapter.setData(mUrlsBeans);
        play(); // 播放地址
    }

    /**
     * Loads an interstitial ad, releases the old stream, and starts the convert URL prefix joined
     * with the current episode URL; setting the adapter's own data again redraws the updated show
     * flags.
     */
    private void play() {
        loadAd();
        mVideoPlayView.release();
        mVideoPlayView.setUrl(bean.getSourceConvertUrl0() + mCurrPlayUrl);
        mVideoPlayView.setVisibility(View.VISIBLE);
        mVideoPlayView.start();
        mPlayUrlsAdapter.setData(mPlayUrlsAdapter.getData());
    }

    private void loadAd() {
        // A stored true for "ad_movie_finish" skips the ad; otherwise the ad loads with a null
        // callback and playback starts without waiting for it.
        boolean isFinished = MMKV.defaultMMKV().decodeBool("ad_movie_finish", false);
        if (isFinished) {
            return;
        }
        mAdInterstitialManager.loadAdWithCallback(null);
    }

    /**
     * Attaches prepare, complete, title, error and gesture components to the controller.
     * VodControlView and DefinitionControlView are only created here; setDetailData attaches one
     * of them depending on the category.
     */
    private void initMoviePlayer() {
        mController = new StandardVideoController(this, "com.selmevia.app");
        mController.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(this);
        ImageView thumb = prepareView.findViewById(R.id.thumb);
        // Glide puts a fixed background image into the prepare view's thumbnail.
        Glide.with(this).load(R.mipmap.movie_play_bg).into(thumb);
        mController.addControlComponent(prepareView);
        mController.addControlComponent(new CompleteView(this));
        mTitleView = new TitleView(this);
        mController.addControlComponent(mTitleView);
        mErrorView = new ErrorView(this);
        mVodControlView = new VodControlView(this);
        mDefinitionControlView = new DefinitionControlView(this);
        mController.addControlComponent(mErrorView);
        mController.addControlComponent(new GestureView(this));
        mVideoPlayView.setVideoController(mController);
        mVideoPlayView.setProgressManager(new ProgressManagerImpl());
        mVideoPlayView.addOnStateChangeListener(mOnStateChangeListener);
        mVodControlView.setOnSpeedClickListener(onSpeedListener);
        mDefinitionControlView.setOnViewClickListener(onViewListener);
        // Five speeds, with 1.0 at index 2 selected by default.
        mSpreedBeans.add(new SpreedBean(0.5f, false));
        mSpreedBeans.add(new SpreedBean(0.75f, false));
        mSpreedBeans.add(new SpreedBean(1.0f, true));
        mSpreedBeans.add(new SpreedBean(1.5f, false));
        mSpreedBeans.add(new SpreedBean(2.0f, false));
    }

    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // Only playing and completed states change anything; an error is just logged.
            switch (playState) {
                case VideoView.STATE_PLAYING: // 播放中
                    // Reaching the playing state clears the error view and the error count.
                    mController.removeView(mErrorView);
                    mPlayErrNum = 0;
                    break;
                case VideoView.STATE_ERROR: // 播放出错
                    Logger.i("播放：STATE_ERROR ");
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED: // 播放完成
                    // 连续播放
                    if (mCurrPosition < mPlayUrlsAdapter.getData().size() - 1) {
                        mCurrPosition++;
                        changeMovie();
                    }
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    /**
     * Reads the episode at mCurrPosition from the adapter's data, so callers must set a valid
     * index first; the local bean is the episode and this.bean is the title detail.
     */
    final void changeMovie() {
        CollectionBean bean = mPlayUrlsAdapter.getData().get(mCurrPosition);

        mTitleView.setTitle(this.bean.getTitle() + "   " + bean.getCollect());
        mPlayUrlsAdapter.setTag(mCurrPosition);
        mUrlRecyclerView.scrollToPosition(mCurrPosition);
        // For the same URL only the title, selection and scroll update; for a different URL all
        // show flags are cleared, the new one is marked, and play restarts.
        if (!bean.getSourceUrl().equals(mCurrPlayUrl)) {
            for (CollectionBean dataBean : mPlayUrlsAdapter.getData()) {
                dataBean.setShow(false);
            }
            bean.setShow(true);
            mCurrPlayUrl = bean.getSourceUrl();
            play();
        }
        Logger.i("剧集总数：%s, 当前索引：%s", mPlayUrlsAdapter.getData().size(), mCurrPosition);
        // With 5 episodes at index 4, 4 <= 4 holds and the next button is hidden; at index 3 it
        // stays visible.
        if ((mPlayUrlsAdapter.getData().size() - 1) <= mCurrPosition) {
            // 已是最后一集
            mDefinitionControlView.setNextButton(false);
        } else {
            mDefinitionControlView.setNextButton(true);
        }
    }

    /**
     * 底部控制条倍数设置
     */
    private VodControlView.OnSpeedListener onSpeedListener = new VodControlView.OnSpeedListener() {
        @Override
        public void onViewClick(View v) {
            // Argument 1 makes the dialog write its label on VodControlView.
            if (v.getId() == R.id.speed) changeSpreed(1);
        }
    };

    /**
     * 切换倍数设置
     */
    final void changeSpreed(int temp) {
        // Selecting a speed applies it to the player, moves the single show flag to that entry,
        // and writes the label on the bar chosen by temp: 1 means VodControlView, anything else
        // DefinitionControlView.
        new PlayerSpeedDialog.Builder(getContext())
                .setList(mSpreedBeans)
                .setListener(new PlayerSpeedDialog.OnListener<SpreedBean>() {
                    @Override
                    public void onSelected(AbsDialog dialog, int position, SpreedBean spreed) {
                        mVideoPlayView.setSpeed(spreed.getSpreed());
                        for (SpreedBean spreedBean : mSpreedBeans) {
                            spreedBean.setShow(false);
                        }
                        mSpreedBeans.get(position).setShow(true);
                        // 1.0 shows the word for normal speed; any other value shows the number
                        // with an x, e.g. 1.5 gives "1.5x".
                        if (spreed.getSpreed() == 1) {
                            if (temp == 1) {
                                mVodControlView.setSpeedText("正常");
                            } else {
                                mDefinitionControlView.setSpeedText("正常");
                            }
                        } else {
                            if (temp == 1) {
                                mVodControlView.setSpeedText(spreed.getSpreed() + "x");
                            } else {
                                mDefinitionControlView.setSpeedText(spreed.getSpreed() + "x");
                            }
                        }
                    }
                })
                .show();
        new PlayerSpeedDialog.Builder(getContext()).setList(mSpreedBeans);
    }

    /**
     * 切换TV播放地址
     */
    private DefinitionControlView.OnViewListener onViewListener = new DefinitionControlView.OnViewListener() {

        @SingleClick
        @Override
        public void onViewClick(View v) {
            // changeMovie hides this button on the last episode, so a tap normally comes from an
            // earlier episode.
            if (v.getId() == R.id.iv_next) {
                if (mPlayUrlsAdapter.getData().size() > mCurrPosition) {
                    mCurrPosition++;
                }
                changeMovie();
            } else if (v.getId() == R.id.total_drama) {
                // Opens the episode picker over the player; the chosen position is played through
                // changeMovie.
                new DramaPlayerDialog.Builder(getContext())
                        .setList(mUrlsBeans)
                        .setListener(new DramaPlayerDialog.OnListener<CollectionBean>() {
                            @Override
                            public void onSelected(AbsDialog dialog, int position, CollectionBean data) {
                                mCurrPosition = position;
                                changeMovie();
                            }
                        }).show();
            } else if (v.getId() == R.id.speed) {
                // Argument 2 sends the speed label to DefinitionControlView.
                changeSpreed(2);
            }
        }
    };

    /**
     * Horizontal episode row; it shares onItemClickListener with the other two lists.
     */
    private void initUrlsList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mPlayUrlsAdapter = new MoviePlayUrlAdapter(getContext());
        mPlayUrlsAdapter.setOnItemClickListener(onItemClickListener);
        mUrlRecyclerView.setLayoutManager(manager);
        mUrlRecyclerView.setAdapter(mPlayUrlsAdapter);
    }

    /**
     * Horizontal similar-titles row using the shared click listener.
     */
    private void initSimilarMovie() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mSimilarMovieAdapter = new MovieTypeRecommendAdapter(getContext());
        mSimilarMovieAdapter.setOnItemClickListener(onItemClickListener);
        mSimilarMovieRecyclerView.setLayoutManager(manager);
        mSimilarMovieRecyclerView.setAdapter(mSimilarMovieAdapter);
    }

    private void initRecommendList() {
        // Recommendations are shown in a grid of three columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mMovieAdapter = new MovieRecommendAdapter(getContext());
        mMovieAdapter.setOnItemClickListener(onItemClickListener);
        mRecommendRecyclerView.setLayoutManager(manager);
        mRecommendRecyclerView.setAdapter(mMovieAdapter);
    }

    /**
     * One listener serves all three lists and tells them apart by RecyclerView id.
     */
    private AbsAdapter.OnItemClickListener onItemClickListener = new AbsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (recyclerView.getId() == R.id.mRecommendRecyclerView || recyclerView.getId() == R.id.mSimilarMovieRecyclerView) {
                // A tapped similar or recommended title is loaded in this same activity with the
                // same category; the new detail replaces bean and restarts playback through
                // setDetailData.
                mMovieId = Integer.parseInt(String.valueOf((recyclerView.getId() == R.id.mSimilarMovieRecyclerView
                        ? mSimilarMovieAdapter.getData() : mMovieAdapter.getData()).get(position).getId()));
                requestApi(new GetMovieDetailApi(mMovieId, mCategory));
            } else if (recyclerView.getId() == R.id.mUrlRecyclerView) {
                // A tap in the episode row switches episodes through changeMovie.
                mCurrPosition = position;
                changeMovie();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, and the activity finishes only when the player does not
        // consume it.
        if (mVideoPlayView == null || !mVideoPlayView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayView != null) {
            mVideoPlayView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved only when both position and duration are non-zero, so nothing is sent
        // before playback has started.
        if (Integer.parseInt(String.valueOf(mVideoPlayView.getCurrentPosition())) != 0
                && Integer.parseInt(String.valueOf(mVideoPlayView.getDuration())) != 0) {
            // 暂停的时候需要记录播放进度
            requestApi(new InsetMovieHistoryApi(mCurrPosition,
                    Integer.parseInt(String.valueOf(mVideoPlayView.getCurrentPosition())),
                    mMovieId,
                    Integer.parseInt(String.valueOf(mVideoPlayView.getDuration())))
            );
        }
        // Pausing comes after reading the position, and onResume resumes the same player.
        if (mVideoPlayView != null) {
            mVideoPlayView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the stream and destroys the ad manager when the screen closes.
        super.onDestroy();
        if (mVideoPlayView != null) {
            mVideoPlayView.release();
        }
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager.destroy();
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction shows its loading, empty and error states in mHintLayout.
        return mHintLayout;
    }
}
