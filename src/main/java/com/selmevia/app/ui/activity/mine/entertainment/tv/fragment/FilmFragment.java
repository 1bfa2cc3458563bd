/*
 * Shows a movie category page with a rounded image banner and a list of movie groups, where each
 * group can swap its movies for a new batch. initData sends the banner and group-list requests and
 * wires the adapter, and each reply fills only its own view. Clicking a group stores it in
 * mCurrBean and requests replacement movies. That reply is written back into the same group object
 * before the list is redrawn. requestApi picks the HTTP call for each request object by its
 * runtime type.
 */
package com.selmevia.app.ui.activity.mine.entertainment.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.common.GetBannerApi;
import com.selmevia.app.http.api.mine.movie.GetMovieCategoryListApi;
import com.selmevia.app.http.api.mine.movie.GetMovieChangeApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.http.response.MovieTypeBean;
import com.selmevia.app.ui.activity.mine.entertainment.tv.MovieActivity;
import com.selmevia.app.ui.adapter.common.BannersAdapter;
import com.selmevia.app.ui.adapter.mine.MovieCategoryAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影
 */
public final class FilmFragment extends TitleBarFragment<MovieActivity> {

    /**
     * Category key sent with the API requests and set as the adapter tag. The constructor sets it,
     * and initData then replaces it with the value stored in the arguments.
     */
    private String mCategory;

    /**
     * Backing list handed to mAdapter. Each group-list reply clears and refills it in place, so
     * the adapter keeps the same list instance.
     */
    private List<MovieTypeBean> mMovieBeans = new ArrayList<>();

    /**
     * Container whose visibility follows the group-list reply: shown when groups arrive, hidden
     * when the list is null or empty.
     */
    private LinearLayout mLayout;
    private Banner mBannerView;
    private RecyclerView mRecyclerView;

    private MovieCategoryAdapter mAdapter;//分类

    /**
     * Group whose movies are being swapped. It is set on item click and matched by reference when
     * the replacement batch arrives.
     */
    private MovieTypeBean mCurrBean;

    private static final String ARG_CATEGORY = "category";

    /**
     * Stores the category and also puts it into fragment arguments.
     */
    public static FilmFragment newInstance(String category) {
        // The category is kept in two places: the field, for direct use, and the arguments Bundle,
        // which initData reads back.
        FilmFragment fragment = new FilmFragment(category);
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    public FilmFragment() {
    }

    public FilmFragment(String category) {
        this.mCategory = category;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_film;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting, so this fragment takes the opposite status-bar behaviour
        // to the default.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        mLayout = findViewById(R.id.mLayout);
        mBannerView = findViewById(R.id.mBannerView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        // Overwrites the constructor value with the one stored under ARG_CATEGORY, so a fragment
        // built by the no-argument constructor still gets its category once arguments are set.
        mCategory = getString(ARG_CATEGORY);
        // The banner and the group list are requested independently, and neither reply depends on
        // the other.
        requestApi(new GetBannerApi(834));
        requestApi(new GetMovieCategoryListApi(1, mCategory));

        mAdapter = new MovieCategoryAdapter(getContext());
        // The category tag is set here and set again on each group-list reply before new data goes
        // in.
        mAdapter.setTag(mCategory);
        mAdapter.setOnItemClickListener(onChangeItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    private MovieCategoryAdapter.OnItemClickListener onChangeItemClickListener = new MovieCategoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            mCurrBean = mAdapter.getData().get(position);
            // Derives the numeric category from the group id. An id like "12_3" gives 12 here,
            // while the full "12_3" goes as the subset id. An id with no underscore, like "7", is
            // used whole for both.
            int videoCategoryId = Integer.parseInt(mCurrBean.getCategoryId().contains("_") ? mCurrBean.getCategoryId().split("_")[0] : mCurrBean.getCategoryId());
            String videoSubsetId = mCurrBean.getCategoryId();
            // The size of the group's current batch is sent as the current count; a group showing
            // 6 movies sends 6.
            int current = mCurrBean.getMovies().size();
            String moviesType = mCategory;
            String title = mCurrBean.getTitle();
            requestApi(new GetMovieChangeApi(videoCategoryId, current, moviesType, videoSubsetId, title));
        }
    };

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * 网络请求
     */
    @SuppressWarnings(value = "unchecked")
    private void requestApi(Object object) {
        // Chooses the call by the runtime type of the request object. An object of any other type
        // sends nothing.
        if (object instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((GetBannerApi) object)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            // A failed request or a null or empty list hides the banner rather
                            // than leaving an empty slot.
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> listBeans = data.getData().getList();
                                if (listBeans != null && listBeans.size() > 0) {
                                    List<String> images = new ArrayList<>();
                                    for (ArticleBean bean : listBeans) {
                                        images.add(bean.getImageInput());
                                    }
                                    // Banner images are each article's image field, in list order.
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
        } else if (object instanceof GetMovieCategoryListApi) {
            EasyHttp.post(this)
                    .api((GetMovieCategoryListApi) object)
                    .request(new HttpCallback<HttpData<List<MovieTypeBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieTypeBean>> data) {
                            // Only a successful, non-empty reply replaces the groups; a failed
                            // request leaves both the layout and the adapter as they were.
                            if (data.isRequestSucceed()) {
                                List<MovieTypeBean> listBeans = data.getData();
                                if (listBeans != null && listBeans.size() > 0) {
                                    mLayout.setVisibility(View.VISIBLE);
                                    mMovieBeans.clear();
                                    mMovieBeans.addAll(listBeans);
                                    mAdapter.setTag(mCategory);
                                    mAdapter.setData(mMovieBeans);
                                } else {
                                    mLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        } else if (object instanceof GetMovieChangeApi) {
            EasyHttp.post(this)
                    .api((GetMovieChangeApi) object)
                    .request(new HttpCallback<HttpData<List<MovieBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieBean>> data) {
                            // Uses the group saved at click time. Matching by reference means the
                            // new movies go into the very object the adapter holds, not into a
                            // copy with equal fields.
                            if (data.isRequestSucceed()) {
                                List<MovieBean> listBeans = data.getData();
                                // A null or empty batch keeps the group's current movies.
                                if (listBeans != null && listBeans.size() > 0) {
                                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                                        if (mAdapter.getData().get(i) == mCurrBean) {
                                            mAdapter.getData().get(i).setMovies(listBeans);
                                        }
                                    }
                                }
                                // The list is redrawn on every successful reply, including one
                                // that brought no movies.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

}
