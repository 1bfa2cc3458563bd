/*
 * Shows a banner carousel above a list of movie categories that can each load a different set of
 * movies. initData sends the banner and category requests, then attaches an adapter that reports
 * item taps. requestApi matches the request object's type to a GET or POST call with its own
 * callback. A tap saves the tapped category in mCurrBean and asks for new movies, and the callback
 * stores them only in that saved object before redrawing.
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

public final class DramaFragment extends TitleBarFragment<MovieActivity> {

    /**
     * Visible only once the category list arrives non-empty, and hidden for an empty list.
     */
    private LinearLayout mLayout;
    private Banner mBannerView;
    private RecyclerView mRecyclerView;

    /**
     * Category key from creation; both category requests include it, and it also serves as the
     * adapter tag.
     */
    private String mCategory;
    private MovieCategoryAdapter mAdapter;
    /**
     * Kept as one instance for the fragment's life: each category response clears it and adds the
     * new entries.
     */
    private List<MovieTypeBean> mMovieBeans=new ArrayList<>();
    /**
     * Entry tapped most recently; the change callback finds it with ==, so it has to be the same
     * object held in the adapter data.
     */
    private MovieTypeBean mCurrBean;

    private static final String ARG_CATEGORY = "category";

    public DramaFragment() {
    }

    /**
     * Writing the category into the arguments bundle lets it survive when the system rebuilds the
     * fragment with the no-arg constructor, which leaves the field unset.
     */
    public DramaFragment(String category) {
        this.mCategory = category;
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        setArguments(args);
    }

    public static DramaFragment newInstance(String category) {
        return new DramaFragment(category);
    }


    @Override
    protected void initView() {
        mLayout = findViewById(R.id.mLayout);
        mBannerView = findViewById(R.id.mBannerView);
        mRecyclerView = findViewById(R.id.mRecyclerView);

    }

    @Override
    protected void initData() {
        // Restores the category from the same key, covering fragments rebuilt without the
        // one-argument constructor.
        mCategory = getString(ARG_CATEGORY);
        requestApi(new GetBannerApi(834));
        requestApi(new GetMovieCategoryListApi(2,mCategory));

        mAdapter = new MovieCategoryAdapter(getContext());
        mAdapter.setTag(mCategory);
        mAdapter.setOnItemClickListener(onChangeItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Any object that is not one of the three request types is dropped without a call.
     */
    private void requestApi(Object api){
        if (api instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((GetBannerApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            // Either a failed response or an empty article list hides the banner;
                            // otherwise the image strings keep the server's order.
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> mDatas = data.getData().getList();
                                if (mDatas != null && mDatas.size() > 0) {
                                    List<String> images=new ArrayList<>();
                                    for (ArticleBean bean : mDatas) {
                                        images.add(bean.getImageInput());
                                    }
                                    // The corner radius is 10 dp converted to pixels, and the
                                    // selected indicator line is 15 dp wide.
                                    mBannerView.setAdapter(new BannersAdapter(getLifecycleActivity(), images))
                                            .setBannerRound(DisplayUtil.dip2px(getLifecycleActivity(), 10.f))
                                            .setIndicator(new RoundLinesIndicator(getContext()))
                                            .setIndicatorSelectedWidth(BannerUtils.dp2px(15.f));
                                } else {
                                    mBannerView.setVisibility(View.GONE);
                                }
                            } else {
                                mBannerView.setVisibility(View.GONE);
                            }

                        }
                    });
        }else if (api instanceof GetMovieCategoryListApi) {
            EasyHttp.post(this)
                    .api((GetMovieCategoryListApi) api)
                    .request(new HttpCallback<HttpData<List<MovieTypeBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieTypeBean>> data) {
                            // When the response reports failure, the list and mLayout stay
                            // unchanged.
                            if (data.isRequestSucceed()) {
                                List<MovieTypeBean> list=data.getData();
                                if(list!=null&&list.size()>0){
                                    mAdapter.setTag(mCategory);
                                    mLayout.setVisibility(View.VISIBLE);
                                    mMovieBeans.clear();
                                    mMovieBeans.addAll(list);
                                    mAdapter.setData(mMovieBeans);
                                } else {
                                    mLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }else if (api instanceof GetMovieChangeApi) {
            EasyHttp.post(this)
                    .api((GetMovieChangeApi) api)
                    .request(new HttpCallback<HttpData<List<MovieBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<MovieBean> list=data.getData();
                                if(list!=null&&list.size()>0){
                                    mAdapter.setTag(mCategory);
                                    // Only the entry identical to mCurrBean gets the new movies;
                                    // if the adapter data was swapped after the tap, no entry
                                    // matches.
                                    for(int i=0;i<mAdapter.getData().size();i++){
                                        if(mAdapter.getData().get(i)==mCurrBean)
                                            mAdapter.getData().get(i).setMovies(list);

                                    }

                                }
                                // Called after any successful response, even one with an empty or
                                // null list, which just redraws the current data.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }

    }

    private MovieCategoryAdapter.OnItemClickListener onChangeItemClickListener= new MovieCategoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            mCurrBean=mAdapter.getData().get(position);
            // the numeric type id is the part before "_" when the category id carries a suffix
            int typeId=Integer.parseInt(mCurrBean.getCategoryId().contains("_")?mCurrBean.getCategoryId().split("_")[0]:mCurrBean.getCategoryId());
            // For instance, a category id 4_1 yields type id 4 and 9 yields 9, while a non-numeric
            // part makes parseInt throw. The category's current movie count, the full id and the
            // title go with the request.
            requestApi(new GetMovieChangeApi(typeId, mCurrBean.getMovies().size(), mCategory, mCurrBean.getCategoryId(), mCurrBean.getTitle()));
        }
    };


    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }


    @Override
    protected int getLayoutId() {
        // Provides the views that initView looks up by id.
        return R.layout.fragment_movie_drama;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }

}
