/*
 * Loads a paged list of point-source records and keeps it in step with pull-to-refresh and
 * load-more on a SmartRefreshLayout. Every request goes through requestApi. Its callback adds each
 * page to mBeans and hands that list to the adapter. The callback also uses the StatusLayout to
 * show the empty or error state. mCurrPage, mTotalPage and mPageSize are shared by the callback
 * and the refresh listener. initView must run before initData, because initData uses the views
 * that initView looks up.
 */
package com.selmevia.app.ui.activity.source.fragment;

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
import com.selmevia.app.http.api.source.GetSourceRecordApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.IntegralSourceContributionRecordBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.IntegralSourceContributionRecordAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 积分来源记录
 */
public final class SourceFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    public static SourceFragment newInstance() {
        return new SourceFragment();
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private IntegralSourceContributionRecordAdapter mAdapter;
    /**
     * The page number starts at 1. Page 1 means the next response replaces the list instead of
     * adding to it.
     */
    private int mCurrPage = 1;
    /**
     * Stays 0 until a page comes back with rows. Until then, load-more ends without sending a
     * request.
     */
    private int mTotalPage;
    /**
     * Used both as the request page size and as the divisor when the page count is worked out.
     */
    private int mPageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_record;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        mAdapter = new IntegralSourceContributionRecordAdapter(getLifecycleActivity());
        mAdapter.setTag(1);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        // The first load asks for page 1 with 10 rows.
        requestApi(new GetSourceRecordApi(mCurrPage, mPageSize));
    }

    /**
     * Holds every page loaded so far. The same list goes to the adapter after each response.
     */
    private List<IntegralSourceContributionRecordBean> mBeans = new ArrayList<>();

    /**
     * Only a GetSourceRecordApi sends a request; any other object does nothing.
     */
    private void requestApi(Object object) {
        if (object instanceof GetSourceRecordApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData<PageData.ListBean<IntegralSourceContributionRecordBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<IntegralSourceContributionRecordBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<IntegralSourceContributionRecordBean> itemList = data.getData().getItemList();
                                // The list is cleared before the rows are checked. So a refresh
                                // that returns nothing leaves mBeans empty and shows the empty
                                // state.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }
                                if (itemList != null && itemList.size() > 0) {
                                    showComplete();
                                    int total = data.getData().getTotalCount();
                                    // Ceiling division. With a total of 25, (25 + 9) / 10 = 3
                                    // pages; with a total of 20, 29 / 10 = 2 pages.
                                    mTotalPage = (total + mPageSize - 1) / mPageSize;
                                    // 判断是否还有下一页
                                    mRefreshLayout.setEnableLoadMore(mCurrPage < mTotalPage);
                                    mBeans.addAll(itemList);
                                } else {
                                    // An empty result on a later page keeps the rows already
                                    // loaded in mBeans on screen; only an empty list shows the empty state.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                // The adapter is updated on both branches, so a cleared list also
                                // clears the screen.
                                mAdapter.setData(mBeans);
                                // One callback serves both refresh and load-more, so both
                                // indicators are stopped whichever one started the request.
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                // The error view's retry asks again for the current mCurrPage.
                                // After a load-more, that is the page that was just asked for.
                                post(() -> showError(layout -> requestApi(new GetSourceRecordApi(mCurrPage, mPageSize))));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A transport failure only stops the indicators after the base
                            // handling; the list and the page fields are left as they are.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });

        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction reads the layout from here. It is null until initView has run.
        return mStatusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Example: with mTotalPage 3 and mCurrPage 2, page 3 is requested. Once every page is
            // loaded, the spinner is simply stopped.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetSourceRecordApi(mCurrPage, mPageSize));
                // Load-more is turned off as soon as the last page is requested, without waiting
                // for its response.
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Going back to page 1 makes the next response clear mBeans and work out mTotalPage
            // again.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetSourceRecordApi(mCurrPage, mPageSize));
        }
    };
}
