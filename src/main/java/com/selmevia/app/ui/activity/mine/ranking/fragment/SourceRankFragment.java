/*
 * Fetches a paged source ranking by HTTP POST and lists it with pull-to-refresh and load-more.
 * initView must look up the views before initData builds the adapter, sets the listener and asks
 * for page 1. Refresh and load-more adjust mCurrPage and call requestApi. The response callback
 * appends rows to mBeans, works out mTotalPage from the total count, may switch load-more off and
 * picks the content, empty or error state, using mCurrPage as it is when the reply lands.
 */
package com.selmevia.app.ui.activity.mine.ranking.fragment;

import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.source.GetSourceRankApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.RankRecodeBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.SourceRankAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class SourceRankFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;

    private SourceRankAdapter mAdapter;

    /**
     * Page last asked for, counted from 1; a reply while it is 1 replaces the list instead of
     * extending it.
     */
    private int mCurrPage = 1;
    /**
     * Zero until a non-empty reply sets it, which keeps load-more from requesting anything before
     * the first page is in.
     */
    private int mTotalPage;
    private int mPageSize = 10;
    /**
     * Rows gathered from every page so far; the same list is passed to the adapter after each
     * reply.
     */
    private List<RankRecodeBean> mBeans= new ArrayList<>();

    public static SourceRankFragment newInstance() {
        return new SourceRankFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_record;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        mAdapter = new SourceRankAdapter(getLifecycleActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        requestApi(new GetSourceRankApi(mCurrPage, mPageSize));
    }


    @SingleClick
    @Override
    public void onClick(View v) {
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // A next page is fetched only while mTotalPage exceeds mCurrPage; with 2 pages and
            // page 2 shown, the spinner is just stopped.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetSourceRankApi(mCurrPage, mPageSize));
                // Turns load-more off the moment the final page is requested rather than after it
                // loads.
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Going back to page 1 and re-enabling load-more; the old rows are only dropped once
            // the new page 1 reply is handled.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetSourceRankApi(mCurrPage, mPageSize));
        }
    };

    /**
     * Does nothing unless handed a GetSourceRankApi.
     */
    private void requestApi(Object t) {
        if (t instanceof GetSourceRankApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) t)
                    .request(new HttpCallback<HttpData<PageData.ListBean<RankRecodeBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<RankRecodeBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<RankRecodeBean> beans = data.getData().getItemList();
                                // Clearing first means a page 1 reply with no items ends with an
                                // empty list and the empty view.
                                if (mCurrPage==1) {
                                    mBeans.clear();
                                }
                                if (beans != null && beans.size() > 0) {
                                    showComplete();
                                    int totalCount = data.getData().getTotalCount();
                                    // Rounds up: 31 items at 10 per page is (31 + 9) / 10 = 4
                                    // pages; exactly 30 is 39 / 10 = 3.
                                    mTotalPage = (totalCount + mPageSize -1)/mPageSize;
                                    // Only ever turns load-more off here; it is turned back on
                                    // solely by onRefresh, so a later page never re-enables it.
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    mBeans.addAll(beans);
                                } else {
                                    // No items leaves mTotalPage untouched; the empty state
                                    // appears only when mBeans holds nothing.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                // Retrying from the error view asks again for the current
                                // mCurrPage.
                                post(() -> SourceRankFragment.this.showError(layout -> {
                                    requestApi(new GetSourceRankApi(mCurrPage, mPageSize));
                                }));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Ends both spinners without changing the status layout.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

}
