/*
 * Shows a banner carousel above a list of movie categories, each category holding its own movies.
 * initData starts the banner and category requests and attaches the adapter. requestApi chooses
 * the HTTP call and callback from the runtime type of the request object. Tapping a category
 * stores it in mCurrBean and requests a new movie list, which the callback writes back only into
 * that same object before redrawing the list.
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

public final class DocumentaryFragment extends TitleBarFragment<MovieActivity> {

    /**
     * Container made visible only when the category request returns at least one entry, and hidden
     * when it returns an empty list.
     */
    private LinearLayout mLayout;
    private Banner mBannerView;
    private RecyclerView mRecyclerView;

    /**
     * Category key given at creation; it is sent with both category requests and set as the
     * adapter tag.
     */
    private String mCategory;
    private MovieCategoryAdapter mAdapter;
    /**
     * One list instance is reused for every category response: it is cleared and refilled in place
     * rather than replaced.
     */
    private List<MovieTypeBean> mMovieBeans=new ArrayList<>();
    /**
     * Category tapped last; the change callback compares adapter entries against it by reference,
     * so it must be the very object the adapter holds.
     */
    private MovieTypeBean mCurrBean;

    private static final String ARG_CATEGORY = "category";

    public DocumentaryFragment() {
    }

    /**
     * The category goes into the arguments bundle as well as the field, because a fragment the
     * system recreates through the no-arg constructor keeps its arguments but not the field.
     */
    public DocumentaryFragment(String category) {
        this.mCategory = category;
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        setArguments(args);
    }

    public static DocumentaryFragment newInstance(String category) {
        return new DocumentaryFragment(category);
    }


    @Override
    protected void initView() {
        mLayout = findViewById(R.id.mLayout);
        mBannerView = findViewById(R.id.mBannerView);
        mRecyclerView = findViewById(R.id.mRecyclerView);

    }

    @Override
    protected void initData() {
        // Reads the category back under the same key the constructor used, so a recreated fragment
        // gets the value again.
        mCategory = getString(ARG_CATEGORY);
        requestApi(new GetBannerApi(834));
        requestApi(new GetMovieCategoryListApi(5,mCategory));

        mAdapter = new MovieCategoryAdapter(getContext());
        mAdapter.setTag(mCategory);
        mAdapter.setOnItemClickListener(onChangeItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Banners use GET, while category lists and movie changes use POST; an object of any other
     * type starts no request.
     */
    private void requestApi(Object api){
        if (api instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((GetBannerApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            // A failed response and an empty list both hide the banner; otherwise
                            // each article adds one image string, in server order.
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> mDatas = data.getData().getList();
                                if (mDatas != null && mDatas.size() > 0) {
                                    List<String> images=new ArrayList<>();
                                    for (ArticleBean bean : mDatas) {
                                        images.add(bean.getImageInput());
                                    }
                                    // Corners are rounded by 10 dp converted to pixels, and the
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
                            // A failed response leaves the list and mLayout as they were.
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
                            // Matching is by identity with mCurrBean, so at most the tapped
                            // category gets the new movies; if the adapter data was replaced after
                            // the tap, nothing matches.
                            if (data.isRequestSucceed()) {
                                List<MovieBean> list=data.getData();
                                if(list!=null&&list.size()>0){
                                    mAdapter.setTag(mCategory);
                                    for(int i=0;i<mAdapter.getData().size();i++){
                                        if(mAdapter.getData().get(i)==mCurrBean)
                                            mAdapter.getData().get(i).setMovies(list);

                                    }

                                }
                                // Runs for every successful response, so an empty or null list
                                // still redraws the unchanged data.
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
            // For example, a category id of 12_3 gives type id 12 and 7 gives 7, and a part that
            // is not a number makes parseInt throw. The current movie count of the category is
            // sent along with the full id and title.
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
        // Supplies the mLayout, mBannerView and mRecyclerView views looked up in initView.
        return R.layout.fragment_movie_documentary;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }

}
