/*
 * Shows a banner plus a list of movie categories for the category string passed in at creation.
 * initData restores that string from the arguments, sends banner and category requests, and sets
 * up the category adapter. requestApi chooses a response handler from the runtime type of the
 * request object. A row tap stores the row and requests a replacement movie batch, which is then
 * written back into that same row object.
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

/**
 *  desction  动漫
 */
public final class ComicFragment extends TitleBarFragment<MovieActivity> {

    private RecyclerView mRecyclerView;
    private LinearLayout mLayout;
    private Banner mBannerView;
    private MovieCategoryAdapter mAdapter;
    /**
     * Holds the tapped category row; the change handler locates it in the adapter data by
     * reference equality, so it must be that exact instance.
     */
    private MovieTypeBean mCurrBean;
    /**
     * Written first by the category constructor, then replaced in initData from the arguments so
     * it also holds after recreation.
     */
    private String mCategory;
    /**
     * Single list instance shared with the adapter; refilled in place on every category response.
     */
    private List<MovieTypeBean> mMovieBeans = new ArrayList<MovieTypeBean>();

    private static final String ARG_CATEGORY = "category";

    /**
     * Needed for framework recreation; in that case the category is known only through the
     * arguments bundle.
     */
    public ComicFragment() {
    }

    /**
     * Keeps the category in the field and in the arguments, under the key initData later reads.
     */
    public ComicFragment(String category){
        mCategory = category;
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        setArguments(args);
    }

    public static ComicFragment newInstance(String category) {
        return new ComicFragment(category);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_comic;
    }

    @Override
    protected void initView() {
        mLayout = findViewById(R.id.mLayout);
        mBannerView = findViewById(R.id.mBannerView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData()
    {
        // Reads through the base class with the constructor's key instead of trusting the field,
        // which is empty after a no-argument recreation.
        mCategory = getString(ARG_CATEGORY);
        requestApi(new GetBannerApi(834));
        // The leading 4 is the only argument that differs from AnimFragment's category request,
        // which passes 1.
        requestApi(new GetMovieCategoryListApi(4,mCategory));
        //创建分类列表适配器
        mAdapter = new MovieCategoryAdapter(getContext());
        mAdapter.setTag(mCategory);
        mAdapter.setOnItemClickListener(onChangeItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用与父类相反的状态
        return !super.isStatusBarEnabled();
    }
    @SingleClick
    @Override
    public void onClick(View v)
    {

    }
    /**
     * 分类列表子项点击监听器
     */
    private MovieCategoryAdapter.OnItemClickListener onChangeItemClickListener = new MovieCategoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View recyclerView, int position) {
            mCurrBean = mAdapter.getData().get(position);
            // Uses the text before the first underscore as the numeric category, e.g. "30_2" gives
            // 30 and "5" gives 5; a non-numeric prefix makes parseInt throw.
            int iCategory = Integer.parseInt(mCurrBean.getCategoryId().contains("_")? mCurrBean.getCategoryId().split("_")[0]:mCurrBean.getCategoryId());
            // Sends the tapped row's present movie count together with the category string, full
            // id and title.
            requestApi(new GetMovieChangeApi(iCategory, mCurrBean.getMovies().size(),mCategory,mCurrBean.getCategoryId(),mCurrBean.getTitle()));
        }
    };
    private void requestApi(Object api) {
        // Dispatch is by instanceof; an object of any other type triggers no request.
        if (api instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data)
                        {
                            // The banner is hidden both on a failed status and on a null or empty
                            // article list.
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> list = data.getData().getList();
                                if (list != null && list.size() > 0) {
                                    List<String> listBean = new ArrayList<>();
                                    for (ArticleBean item : list) {
                                        // Collects one image value per article for the banner
                                        // pages.
                                        listBean.add(item.getImageInput());
                                    }
                                    // Rounds the banner by 10dp in pixels and sets a 15dp-wide
                                    // selected indicator line.
                                    mBannerView.setAdapter(new BannersAdapter(getLifecycleActivity(), listBean))
                                            .setBannerRound(DisplayUtil.dip2px(getLifecycleActivity(), 10))
                                            .setIndicator(new RoundLinesIndicator(getContext()))
                                            .setIndicatorSelectedWidth(BannerUtils.dp2px(15));

                                }
                                else mBannerView.setVisibility(View.GONE);
                            }
                            else mBannerView.setVisibility(View.GONE);
                        }
                    });
        }
        else if (api instanceof GetMovieCategoryListApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<MovieTypeBean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<List<MovieTypeBean>> resultEntity)
                        {
                            // A failed status leaves the category layout visibility untouched.
                            if (resultEntity.isRequestSucceed()) {
                                List<MovieTypeBean> data = resultEntity.getData();
                                // No categories hides the whole layout; otherwise it is made
                                // visible and the shared list is refilled.
                                if (data != null && data.size() > 0) {
                                    mAdapter.setTag(mCategory);
                                    mLayout.setVisibility(View.VISIBLE);
                                    mMovieBeans.clear();
                                    mMovieBeans.addAll(data);
                                    mAdapter.setData(mMovieBeans);
                                }
                                else mLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        }else if (api instanceof GetMovieChangeApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<MovieBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MovieBean>> url)
                        {
                            if (url.isRequestSucceed()) {
                                List<MovieBean> data = url.getData();
                                // Unlike AnimFragment, the tag is reset only when movies actually
                                // came back.
                                if (data != null && data.size() > 0) {
                                    mAdapter.setTag(mCategory);
                                    for (int i = 0;i<mAdapter.getData().size();i++){
                                        // Reference comparison, so only the row object stored at
                                        // tap time gets the new movies.
                                        if (mAdapter.getData().get(i) == mCurrBean)
                                            mAdapter.getData().get(i).setMovies(data);
                                    }

                                }
                                // Runs even for an empty reply, redrawing the list with its rows
                                // unchanged.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}
