/*
 * Shows one category of articles as a paged list that grows as the user scrolls to load more. The
 * category comes in through the fragment arguments. initData starts the first page request and
 * sets up the adapter and load-more listener. requestApi appends each returned page to mBeans and
 * hands the whole list to SchoolTxtAdapter. mCurrPage and mTotalPage are shared by the listener
 * and the response callback: the callback works out the page count, and the listener asks for
 * another page only while the current one is below it. Pull-to-refresh is switched off, so
 * load-more is the only way to fetch after the first page.
 */
package com.selmevia.app.ui.activity.mine.school.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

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
import com.selmevia.app.ui.adapter.mine.SchoolTxtAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class TxtCourseFragment extends TitleBarFragment<SchoolActivity> implements StatusAction {
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private SchoolTxtAdapter mAdapter;

    /**
     * One-based number of the last page requested; a response that arrives while this is 1 clears
     * mBeans.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10;
    /**
     * Stays 0 until a response with items arrives, so a load-more before then only stops the
     * indicator.
     */
    private int mTotalPage;
    /**
     * Every item received so far, in page order; the adapter is given this same list after each
     * response.
     */
    private List<ArticleBean> mBeans = new ArrayList<>();

    private static final String ARG_CATEGORY = "category";

    public TxtCourseFragment() {
    }

    /**
     * Puts the category in the arguments Bundle so that a fragment rebuilt through the no-argument
     * constructor can still read it in initData.
     */
    public TxtCourseFragment(int category) {
        mCategory = category;
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, category);
        setArguments(args);
    }

    public static TxtCourseFragment newInstance(int category) {
        return new TxtCourseFragment(category);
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
        // The arguments win over the field, because after recreation mCategory would otherwise
        // still be 0.
        if (getArguments() != null) {
            mCategory = getArguments().getInt(ARG_CATEGORY);
        }

        requestApi(new GetArticleApi(mCategory, mCurrPage, mPageSize));

        mRefreshLayout.setEnableRefresh(false);

        mAdapter = new SchoolTxtAdapter(getLifecycleActivity());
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
            // Moves on only while pages remain: on page 2 of 3 it requests page 3, then turns
            // load-more off because page 3 is the last.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetArticleApi(mCategory, mCurrPage, mPageSize));
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // Nothing is left to fetch, so this just ends the loading indicator that the
                // gesture started.
                refreshLayout.finishLoadMore();
            }
        }
    };

    private void requestApi(Object request) {
        // Any other request type is ignored.
        if (request instanceof GetArticleApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) request)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> beans = data.getData().getList();

                                // The first page replaces the list rather than adding to it, and
                                // this includes a retry of page 1.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }

                                if (beans != null && beans.size() > 0) {

                                    showComplete();

                                    // With 25 items and a page size of 10, the formula below gives
                                    // (25 + 9) / 10 = 3 pages.
                                    int total = data.getData().getTotal();
                                    // Page count rounded up from the total item count
                                    mTotalPage = (total + mPageSize - 1) / mPageSize;
                                    // Load-more is enabled or disabled on every non-empty page, so
                                    // it stays on only below the last page; page 3 of 3 switches
                                    // it off.
                                    mRefreshLayout.setEnableLoadMore(mCurrPage < mTotalPage);
                                    mBeans.addAll(beans);
                                }else {
                                    // An empty page shows the empty state only when no earlier
                                    // page brought items, and mTotalPage keeps its previous value.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                // The error view's retry handler asks again for the same
                                // mCurrPage.
                                post(() -> {
                                    showError(layout ->
                                    {
                                        requestApi(new GetArticleApi(mCategory, mCurrPage, mPageSize));
                                    });
                                });

                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Ends the load-more indicator after the base callback has handled the
                            // failure.
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    /**
     * Returns the opposite of the base class setting.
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
        // Assigned in initView, so this is null until that has run.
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
