/*
 * Shows one category of video courses as a two-column grid that grows page by page as the user
 * scrolls to load more. initData reads the category from the arguments, requests page 1, and sets
 * up the grid, SchoolVideoAdapter and the load-more listener. Each successful response is appended
 * to mBeans, and the whole list is passed to the adapter. The listener and the response callback
 * share mCurrPage and mTotalPage: the callback derives the page count from the reported total, and
 * the listener only advances while the current page is below it. Refresh is disabled, so there is
 * no path that restarts from page 1.
 */
package com.selmevia.app.ui.activity.mine.school.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.common.GetArticleApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.activity.mine.school.SchoolActivity;
import com.selmevia.app.ui.adapter.mine.SchoolVideoAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程
 */
public final class VideoCourseFragment extends TitleBarFragment<SchoolActivity> implements StatusAction {

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private SchoolVideoAdapter mAdapter;

    /**
     * One-based page last requested; a response seen while this is 1 clears the accumulated list
     * first.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10;
    /**
     * 0 until a non-empty response arrives, so an early load-more only finishes the indicator.
     */
    private int mTotalPage;
    /**
     * All items loaded so far across pages; the same list object is handed to the adapter each
     * time.
     */
    private List<ArticleBean> mBeans = new ArrayList<>();

    private static final String ARG_CATEGORY = "category";

    public VideoCourseFragment() {
    }

    /**
     * Storing the category in the arguments lets the framework restore it when it recreates the
     * fragment with the empty constructor.
     */
    public VideoCourseFragment(int category) {
        mCategory = category;
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, category);
        setArguments(args);
    }

    public static VideoCourseFragment newInstance(int category) {
        return new VideoCourseFragment(category);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);

    }

    @Override
    protected void initData() {
        // Restoring from the arguments matters after recreation, when the field starts at 0.
        if (getArguments() != null) {
            mCategory = getArguments().getInt(ARG_CATEGORY);
        }

        requestApi(new GetArticleApi(mCategory, mCurrPage, mPageSize));

        mRefreshLayout.setEnableRefresh(false);
        // Two items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new SchoolVideoAdapter(getLifecycleActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }


    /**
     * {@link OnRefreshLoadMoreListener}
     */

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
            // Advances only while pages remain: with 3 pages, page 2 becomes 3 and load-more is
            // turned off right away, before the response arrives.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetArticleApi(mCategory, mCurrPage, mPageSize));
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // Already on the last page, so just stop the indicator.
                refreshLayout.finishLoadMore();
            }
        }
    };

    private void requestApi(Object request) {
        // Requests of any other type do nothing.
        if( request instanceof GetArticleApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) request)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> beans = data.getData().getList();

                                // Clearing on page 1 also covers the retry of a failed first page.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }

                                if (beans != null && beans.size() > 0) {

                                    showComplete();

                                    // For example, 31 items at 10 per page give (31 + 9) / 10 = 4
                                    // pages.
                                    int total = data.getData().getTotal();
                                    // Page count rounded up from the total item count
                                    mTotalPage = (total + mPageSize - 1) / mPageSize;
                                    // Unlike the text list, this only ever turns load-more off:
                                    // page 4 of 4 disables it, and nothing here turns it back on.
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    mBeans.addAll(beans);
                                } else {
                                    // An empty page keeps the current list shown when earlier
                                    // pages had items, and shows the empty state otherwise.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }

                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                // Retrying from the error view requests the current page again
                                // with the same category and size.
                                post(() -> {
                                    showError(layout -> {
                                        requestApi(new GetArticleApi(mCategory, mCurrPage, mPageSize));
                                    });
                                });
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // The indicator is ended after the base failure handling so it does
                            // not keep spinning.
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    /**
     * Gives the inverse of the base class setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    private int mCategory;

    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        // Found in initView; null if asked for before that.
        return mStatusLayout;
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {

    }

}
