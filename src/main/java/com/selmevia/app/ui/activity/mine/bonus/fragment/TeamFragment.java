/*
 * Shows the user's team bonus records in a paged list that supports pull-to-refresh and load-more.
 * Views are found in initView; initData then binds the adapter to mBeans and requests the first
 * page. The listener moves mCurrPage and starts requests. The HTTP callback merges each page into
 * mBeans, derives mTotalPage from totalCount and enables load-more only while pages remain. The
 * same three fields connect the listener and the callback, and the callback always closes both
 * indicators.
 */
package com.selmevia.app.ui.activity.mine.bonus.fragment;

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
import com.selmevia.app.http.api.source.GetBonusTeamApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.BonusRecordBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.BonusRecordAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class TeamFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    public static TeamFragment newInstance() {
        return new TeamFragment();
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private BonusRecordAdapter mAdapter;
    /**
     * Page currently requested, starting at 1. A successful response while it equals 1 empties
     * mBeans before new rows are added.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10;
    /**
     * Zero until the first non-empty page, which makes load-more a no-op until data has arrived.
     */
    private int mTotalPage;
    /**
     * Owned by this fragment and passed whole to the adapter after every response, so the adapter
     * always shows the accumulated pages.
     */
    private List<BonusRecordBean> mBeans = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_record;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);

    }

    @Override
    protected void initData() {
        mAdapter = new BonusRecordAdapter(getLifecycleActivity());
        // ContributionFragment uses 0 for the same adapter class; this list sets 1.
        mAdapter.setTag(1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mBeans);

        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        requestApi(new GetBonusTeamApi(mCurrPage, mPageSize));
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // With 35 records there are 4 pages. Loading from page 3 requests page 4 and disables
            // further load-more immediately.
            if (mTotalPage > mCurrPage) {
                mCurrPage += 1;
                requestApi(new GetBonusTeamApi(mCurrPage, mPageSize));
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // Past the last known page, so the indicator is simply closed.
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Restarting at page 1 makes the response replace the list, and load-more is reopened
            // in case the last page closed it.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetBonusTeamApi(mCurrPage, mPageSize));
        }
    };

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    /**
     * Requests are sent only for a GetBonusTeamApi; any other object results in no request and no
     * indicator change.
     */
    private void requestApi(Object o) {
        if(o instanceof GetBonusTeamApi){
            EasyHttp.post(this)
                    .api((IRequestApi) o)
                    .request(new HttpCallback<HttpData<PageData.ListBean<BonusRecordBean>>>(this){

                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<BonusRecordBean>> data) {
                            if(data.isRequestSucceed()){
                                List<BonusRecordBean> itemList = data.getData().getItemList();
                                // The list is emptied only when the page-1 response comes back, so
                                // a refresh never shows a blank list while waiting.
                                if(mCurrPage == 1){
                                    mBeans.clear();
                                }

                                if (null != itemList && itemList.size() > 0) {
                                    showComplete();
                                    int totalCount = data.getData().getTotalCount();
                                    // Rounds up: 11 records at 10 per page give (11 + 9) / 10 = 2
                                    // pages.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                                    // Once the current page reaches mTotalPage, load-more is
                                    // switched off.
                                    mRefreshLayout.setEnableLoadMore(mCurrPage >= mTotalPage ? false : true);
                                    mBeans.addAll(itemList);
                                    if (null != mAdapter)
                                        mAdapter.setData(mBeans);
                                } else {
                                    // An empty or null page keeps earlier rows in mBeans and shows the
                                    // empty state only when there are none.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                    if (null != mAdapter)
                                        mAdapter.setData(mBeans);
                                }

                            }

                            // Runs after every successful callback, even when isRequestSucceed is
                            // false, so neither indicator is left spinning.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failed request changes no rows; it only closes the refresh and
                            // load-more indicators after the base handling.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }
}
