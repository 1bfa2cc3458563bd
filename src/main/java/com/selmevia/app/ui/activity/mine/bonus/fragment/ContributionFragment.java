/*
 * Shows the user's bonus contribution records in a paged list with pull-to-refresh and load-more.
 * initView binds the views, and initData must run after it: it attaches the adapter to the shared
 * mBeans list and asks for page 1. The refresh listener changes mCurrPage and issues new requests.
 * The request callback replaces or extends mBeans depending on mCurrPage, recomputes mTotalPage
 * from the server's totalCount and switches load-more on or off. mCurrPage, mTotalPage and mBeans
 * are the state shared between the listener and the callback.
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
import com.selmevia.app.http.api.source.GetBonusContributionApi;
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

public final class ContributionFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    public static ContributionFragment newInstance() {
        return new ContributionFragment();
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private BonusRecordAdapter mBonusContributionAdapter;
    /**
     * One-based number of the most recently requested page; the callback reads it to decide
     * whether to clear mBeans, so it must be set before each request.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10;
    /**
     * Stays 0 until a non-empty page arrives, so a load-more gesture before then only stops its
     * spinner.
     */
    private int mTotalPage;
    /**
     * The single list handed to the adapter; pages are appended to it, and it is cleared only when
     * a page-1 response succeeds.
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
        mBonusContributionAdapter = new BonusRecordAdapter(getLifecycleActivity());
        // TeamFragment gives the same adapter class the value 1; this list uses 0.
        mBonusContributionAdapter.setTag(0);
        mRecyclerView.setAdapter(mBonusContributionAdapter);
        mBonusContributionAdapter.setData(mBeans);

        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        requestApi(new GetBonusContributionApi(mCurrPage, mPageSize));
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Example with totalCount 25: mTotalPage is 3. At page 2, load-more moves to page 3,
            // requests it and turns load-more off at once, before the response arrives.
            if (mTotalPage > mCurrPage) {
                mCurrPage += 1;
                requestApi(new GetBonusContributionApi(mCurrPage, mPageSize));
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // No further page exists, so the gesture is only closed without a request.
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Going back to page 1 makes the next successful response clear mBeans. Load-more is
            // turned on again because the last page may have turned it off.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetBonusContributionApi(mCurrPage, mPageSize));
        }
    };

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    /**
     * Accepts any object, but only a GetBonusContributionApi leads to a request; anything else is
     * silently ignored.
     */
    private void requestApi(Object o) {
        if(o instanceof GetBonusContributionApi){
            EasyHttp.post(this)
                    .api((IRequestApi) o)
                    .request(new HttpCallback<HttpData<PageData.ListBean<BonusRecordBean>>>(this){

                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<BonusRecordBean>> data) {
                            if(data.isRequestSucceed()){
                                List<BonusRecordBean> itemList = data.getData().getItemList();
                                // Clearing happens here rather than in onRefresh, so the old rows
                                // stay on screen until the refreshed page arrives.
                                if(mCurrPage == 1){
                                    mBeans.clear();
                                }

                                if (null != itemList && itemList.size() > 0) {
                                    showComplete();
                                    int totalCount = data.getData().getTotalCount();
                                    // Ceiling division: 21 records with pages of 10 give (21 + 9)
                                    // / 10 = 3 pages, and exactly 20 give 2.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                                    // Load-more stays available only while pages beyond the
                                    // current one remain.
                                    mRefreshLayout.setEnableLoadMore(mCurrPage >= mTotalPage ? false : true);
                                    mBeans.addAll(itemList);
                                    if (null != mBonusContributionAdapter)
                                        mBonusContributionAdapter.setData(mBeans);
                                } else {
                                    // A null or empty page shows the empty state only when mBeans is
                                    // empty. Rows already held are kept and passed to the adapter again.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                    if (null != mBonusContributionAdapter)
                                        mBonusContributionAdapter.setData(mBeans);
                                }

                            }
                            // Both spinners are stopped whichever gesture started the request,
                            // including when isRequestSucceed is false and the list is left
                            // untouched.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure mBeans and the adapter are left as they were; only the
                            // refresh and load-more indicators are closed.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }
}
