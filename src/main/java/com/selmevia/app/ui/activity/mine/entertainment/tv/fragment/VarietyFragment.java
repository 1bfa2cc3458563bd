/*
 * Shows a banner and a list of movie category rows for one category string, and lets a row fetch a
 * new set of movies in place. initData starts a banner request and a category-list request through
 * requestApi, which picks the HTTP call by the request object's type. The banner callback fills or
 * hides the banner, and the list callback fills mMovieBeans and the adapter or hides mLayout. A
 * row click records that row in mCurrBean and sends a change request, whose callback swaps that
 * row's movies and refreshes the adapter. mCategory goes into the change request and the adapter
 * tag.
 */
package com.selmevia.app.ui.activity.mine.entertainment.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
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

public final class VarietyFragment extends TitleBarFragment<MovieActivity> {
    private LinearLayout mLayout;
    private Banner mBannerView;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; on each non-empty category response it is cleared and
     * refilled in place rather than replaced.
     */
    private List<MovieTypeBean> mMovieBeans = new ArrayList<>();
    private String mCategory;
    /**
     * Row whose movies the latest change request should replace; the change callback finds it by
     * reference, not by equality.
     */
    private MovieTypeBean mCurrBean;
    private MovieCategoryAdapter mAdapter;
    /**
     * Created along with the fragment, but it reads mAdapter only when a click arrives, after
     * initData has assigned it.
     */
    private MovieCategoryAdapter.OnItemClickListener onChangeItemClickListener = new MovieCategoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            mCurrBean = mAdapter.getData().get(position);
            // The category id may carry a suffix after an underscore, and only the part before the
            // first underscore is parsed, so "12_3" gives 12 and "7" gives 7. That part must be a
            // decimal integer or parseInt throws NumberFormatException.
            int categoryId = Integer.parseInt(mCurrBean.getCategoryId().contains("_")
                    ? mCurrBean.getCategoryId().split("_")[0] : mCurrBean.getCategoryId());
            // Sends the numeric id, the row's current movie count, the fragment category, the full
            // raw id and the row title.
            requestApi(new GetMovieChangeApi(categoryId, mCurrBean.getMovies().size(),
                    mCategory, mCurrBean.getCategoryId(), mCurrBean.getTitle()));
        }
    };

    private static final String ARG_CATEGORY = "category";

    public VarietyFragment() {
    }

    /**
     * Stores the category both in the field and in the arguments Bundle under ARG_CATEGORY, so
     * newInstance and this constructor leave the same state.
     */
    public VarietyFragment(String category) {
        this.mCategory = category;
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        setArguments(args);
    }

    public static VarietyFragment newInstance(String category) {
        return new VarietyFragment(category);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_variety;
    }

    @Override
    protected void initView() {
        mLayout = findViewById(R.id.mLayout);
        mBannerView = findViewById(R.id.mBannerView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        // Overwrites mCategory with the value looked up by the same key the constructor wrote into
        // the arguments.
        mCategory = getString(ARG_CATEGORY);
        requestApi(new GetBannerApi(834));
        requestApi(new GetMovieCategoryListApi(3, mCategory));
        mAdapter = new MovieCategoryAdapter(getContext());
        // The same tag is set again in the list and change callbacks with the current mCategory.
        mAdapter.setTag(mCategory);
        mAdapter.setOnItemClickListener(onChangeItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class reports.
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }


    /**
     * Dispatches on the runtime type of api: banners use GET, category list and change requests
     * use POST, and any other object sends no request.
     */
    private void requestApi(Object api) {
        if (api instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> articleBeans = data.getData().getList();
                                // Each article contributes one image entry, in list order; a null
                                // or empty list hides the banner instead.
                                if (articleBeans != null && articleBeans.size() > 0) {
                                    List<String> images = new ArrayList<>();
                                    for (ArticleBean bean : articleBeans) {
                                        images.add(bean.getImageInput());
                                    }
                                    //设置 Adapter
                                    mBannerView.setAdapter(new BannersAdapter(getLifecycleActivity(), images))
                                            .setBannerRound(DisplayUtil.dip2px(getLifecycleActivity(), 10))
                                            .setIndicator(new RoundLinesIndicator(getContext()))
                                            .setIndicatorSelectedWidth(BannerUtils.dp2px(15));
                                } else {
                                    mBannerView.setVisibility(View.GONE);
                                }
                            } else {
                                // A response not marked successful hides the banner as well.
                                mBannerView.setVisibility(View.GONE);
                            }
                        }
                    });
        } else if (api instanceof GetMovieCategoryListApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<MovieTypeBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieTypeBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<MovieTypeBean> movieTypeBeans = data.getData();
                                // Only a non-empty list shows mLayout and replaces the rows; an
                                // empty one hides mLayout, and an unsuccessful response leaves
                                // rows and visibility untouched.
                                if (movieTypeBeans != null && movieTypeBeans.size() > 0) {
                                    mAdapter.setTag(mCategory);
                                    mLayout.setVisibility(View.VISIBLE);
                                    mMovieBeans.clear();
                                    mMovieBeans.addAll(movieTypeBeans);
                                    mAdapter.setData(mMovieBeans);
                                } else {
                                    mLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        } else if (api instanceof GetMovieChangeApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<MovieBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<MovieBean> movieBeans = data.getData();
                                // A null or empty movie list leaves every row as it was, but the
                                // adapter is still refreshed below.
                                if (movieBeans != null && movieBeans.size() > 0) {
                                    mAdapter.setTag(mCategory);
                                    for (int x = 0; x < mAdapter.getData().size(); x++) {
                                        // Matches by reference, so only the very object recorded
                                        // at click time gets the new movies.
                                        if (mAdapter.getData().get(x) == mCurrBean) {
                                            mAdapter.getData().get(x).setMovies(movieBeans);
                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}
