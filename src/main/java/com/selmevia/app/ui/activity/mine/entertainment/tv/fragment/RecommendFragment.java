/*
 * Shows the recommended-movies page: a rounded banner above two three-column grids, one for hot
 * movies and one for recommendations. initData first builds both grids around empty backing lists,
 * then requests the banner and the grouped movie list. The grouped reply refills those backing
 * lists in place and passes them back to their adapters. requestApi sends each request by its
 * runtime type, and each callback updates only the views it owns.
 */
package com.selmevia.app.ui.activity.mine.entertainment.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.common.GetBannerApi;
import com.selmevia.app.http.api.mine.movie.GetMovieListApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.http.response.MovieTypeBean;
import com.selmevia.app.ui.activity.mine.entertainment.tv.MovieActivity;
import com.selmevia.app.ui.adapter.common.BannersAdapter;
import com.selmevia.app.ui.adapter.mine.MovieAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public final class RecommendFragment extends TitleBarFragment<MovieActivity> {

    /**
     * Category key sent with the movie-list request and set as the tag on both adapters. The
     * constructor's value is replaced in initData by the one read from the arguments.
     */
    private String mCategory;

    /**
     * Backing lists for the two grids. They are bound empty at setup and later cleared and
     * refilled, so each adapter keeps the same list instance.
     */
    private List<MovieBean> mHotMovieBeans = new ArrayList<>();
    private List<MovieBean> mRecommendMovieBeans = new ArrayList<>();

    private LinearLayout mLayout;
    private Banner mBannerView;
    private RecyclerView mMovieHotRecyclerView;
    private RecyclerView mMovieRecommendRecyclerView;

    private MovieAdapter mMovieHotAdapter;
    private MovieAdapter mMovieRecommendAdapter;

    public static RecommendFragment newInstance(String category) {
        // The constructor both stores the category and writes it into the arguments Bundle.
        return new RecommendFragment(category);
    }

    private static final String ARG_CATEGORY = "category";

    public RecommendFragment() {
    }

    public RecommendFragment(String category) {
        this.mCategory = category;
        // Writing the category into the arguments lets initData recover it under ARG_CATEGORY.
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_recommend;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting, as the film page does.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        mLayout = findViewById(R.id.mLayout);
        mBannerView = findViewById(R.id.mBannerView);
        mMovieHotRecyclerView = findViewById(R.id.mMovieHotRecyclerView);
        mMovieRecommendRecyclerView = findViewById(R.id.mMovieRecommendRecyclerView);
    }

    @Override
    protected void initData() {
        // This must run before the two init calls, since they set mCategory as the adapter tags.
        mCategory = getString(ARG_CATEGORY);
        // Both grids and their adapters are set up before the requests are sent, so the replies
        // find adapters already bound to their views.
        initHotMovie();
        initRecommendMovie();

        requestApi(new GetBannerApi(834));
        requestApi(new GetMovieListApi(mCategory));
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * 网络请求
     */
    @SuppressWarnings(value = "unchecked")
    private void requestApi(Object object) {
        // Any request object other than these two types sends nothing.
        if (object instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((GetBannerApi) object)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            // A failed request or a null or empty article list hides the banner.
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> listBeans = data.getData().getList();
                                if (listBeans != null && listBeans.size() > 0) {
                                    List<String> images = new ArrayList<>();
                                    for (ArticleBean bean : listBeans) {
                                        images.add(bean.getImageInput());
                                    }
                                    // Image URLs are taken from each article in list order.
                                    // Corners are rounded by 10dp and the selected indicator is
                                    // 15dp wide.
                                    mBannerView.setAdapter(new BannersAdapter(getLifecycleActivity(), images))
                                            .setBannerRound(DisplayUtil.dip2px(getLifecycleActivity(), 10))
                                            .setIndicator(new RoundLinesIndicator(getContext()))
                                            .setIndicatorSelectedWidth(BannerUtils.dp2px(15));
                                } else {
                                    mBannerView.setVisibility(View.GONE);
                                }
                            } else {
                                mBannerView.setVisibility(View.GONE);
                            }

                        }
                    });
        } else if (object instanceof GetMovieListApi) {
            EasyHttp.post(this)
                    .api((GetMovieListApi) object)
                    .request(new HttpCallback<HttpData<List<MovieTypeBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieTypeBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<MovieTypeBean> listBeans = data.getData();
                                // Groups are taken by position: group 1 fills the hot grid and
                                // group 6 the recommended grid, and the other groups are ignored.
                                // A list of fewer than seven groups hides the section.
                                if (listBeans != null && listBeans.size() > 6) {
                                    // The tag is set again before new data goes in, so the adapter
                                    // carries the current category.
                                    mMovieHotAdapter.setTag(mCategory);
                                    mLayout.setVisibility(View.VISIBLE);
                                    mHotMovieBeans.clear();
                                    // data.getData() is the same list as listBeans; get(1) reads
                                    // the second group.
                                    mHotMovieBeans.addAll(data.getData().get(1).getMovies()); //热门
                                    mMovieHotAdapter.setData(mHotMovieBeans);

                                    // The recommended grid is filled the same way from its own
                                    // list, independent of the hot grid.
                                    mMovieRecommendAdapter.setTag(mCategory);
                                    mRecommendMovieBeans.clear();
                                    mRecommendMovieBeans.addAll(listBeans.get(6).getMovies());//推荐
                                    mMovieRecommendAdapter.setData(mRecommendMovieBeans);
                                } else {
                                    // A short response hides the whole section. A failed request
                                    // leaves its visibility as it was.
                                    mLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 初始化电影热榜
     */
    private void initHotMovie() {
        // Three columns per row. The adapter starts with the still-empty backing list, which the
        // movie-list reply fills later.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mMovieHotAdapter = new MovieAdapter(getContext());
        mMovieHotAdapter.setTag(mCategory);
        mMovieHotRecyclerView.setLayoutManager(gridLayoutManager);
        mMovieHotRecyclerView.setAdapter(mMovieHotAdapter);
        mMovieHotAdapter.setData(mHotMovieBeans);
    }

    /**
     * 初始化电影推荐
     */
    private void initRecommendMovie() {
        // Built like the hot grid but with its own adapter and backing list, so the two grids
        // update separately.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mMovieRecommendAdapter = new MovieAdapter(getContext());
        mMovieRecommendAdapter.setTag(mCategory);
        mMovieRecommendRecyclerView.setLayoutManager(gridLayoutManager);
        mMovieRecommendRecyclerView.setAdapter(mMovieRecommendAdapter);
        mMovieRecommendAdapter.setData(mRecommendMovieBeans);
    }

}
