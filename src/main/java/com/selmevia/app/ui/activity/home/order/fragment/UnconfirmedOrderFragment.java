/*
 * Shows a paged list of orders requested with status value 2. The list comes from the buy record
 * endpoint when OrderActivity.mCategory is 0 and from the sell record endpoint otherwise.
 * getRequest builds each request from mCurrPage and mPageSize. onResume, refreshData and
 * pull-to-refresh reset to page 1, and load more advances one page before asking. The requestApi
 * callback clears mBeans on page 1, appends each non-empty page, derives mTotalPage and pushes the
 * list into OrderAdapter. On a failed request or a reply without success, onRequestFailed steps
 * the page back, so the same page can be requested again.
 */
package com.selmevia.app.ui.activity.home.order.fragment;

import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetOrderBuyRecordApi;
import com.selmevia.app.http.api.home.GetOrderSellRecordApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.OrderBean;
import com.selmevia.app.ui.activity.home.order.activity.OrderActivity;
import com.selmevia.app.ui.activity.home.order.activity.buy.BuyOrderDetailActivity;
import com.selmevia.app.ui.activity.home.order.activity.sell.SellOrderDetailActivity;
import com.selmevia.app.ui.adapter.home.OrderAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 买入和卖出 - 未确认状态订单
 */
public final class UnconfirmedOrderFragment extends TitleBarFragment<OrderActivity> implements StatusAction {
    private final String TAG = OrderActivity.class.getSimpleName();

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;

    // 当前是第几页及每页多少条
    private int mCurrPage = 1;
    /**
     * Rows asked for per request. The same value is also the divisor when the page count is
     * derived.
     */
    private int mPageSize = 10;
    /**
     * Stays 0 until a non-empty page arrives, so load more only finishes before then.
     */
    private int mTotalPage;

    /**
     * Rows collected across pages. The callback clears it on page 1 and appends later pages to it.
     */
    private List<OrderBean> mBeans = new ArrayList<>();
    private OrderAdapter mAdapter;
    /**
     * Reads mCategory when the row is clicked. It passes the adapter's row at that position to the
     * detail screen.
     */
    private OrderAdapter.OnItemClickListener onItemClickListener = new OrderAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // 判断买入和卖出
            if (OrderActivity.mCategory == 0) {
                // 买入记录详情
                BuyOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            } else {
                // 卖出记录详情
                SellOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            }
        }

    };
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // mCurrPage is advanced before the request because getRequest reads it. When no page
            // remains, nothing is requested and load more is finished.
            if (mTotalPage > mCurrPage) {
                ++mCurrPage;
                getRequest();
                // 判断是否达到最后一页了
                if (mTotalPage == mCurrPage) {
                    // Switched off when the last page is requested. onRequestFailed switches it
                    // back on if that request fails.
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Page 1 makes the callback clear mBeans, so the list is replaced rather than
            // extended.
            mCurrPage = 1;
            // Load more may have been switched off on reaching the last page.
            mRefreshLayout.setEnableLoadMore(true);
            getRequest();
        }
    };

    public static UnconfirmedOrderFragment newInstance() {
        return new UnconfirmedOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school;
    }

    @Override
    protected void initView() {
        // initData, the listeners and the callbacks all use these three views.
        mStatusLayout =  findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView =  findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        // onItemClick reads rows from this adapter, and the callback pushes mBeans into it.
        mAdapter = new OrderAdapter(getLifecycleActivity());
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // 上拉加载更多/下拉刷新
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        Logger.t(TAG).i("initData......");
    }

    private void requestApi(Object object) {
        // Only the two record API types are sent. Any other object causes no request, and no
        // indicator is finished.
        if (object instanceof GetOrderBuyRecordApi || object instanceof GetOrderSellRecordApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData<PageData.ListBean<OrderBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<OrderBean>> data) {
                            if (data.isRequestSucceed()) {
                                List<OrderBean> datas = data.getData().getItemList();

                                // Page 1 replaces the earlier contents instead of appending to
                                // them.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }

                                // An empty page shows the empty state only if nothing is held from
                                // earlier pages. mTotalPage keeps its old value.
                                if (datas == null || datas.size() <= 0) {
                                    showEmptyOrComplete(mBeans.isEmpty());
                                } else {
                                    showComplete();

                                    int totalCount = data.getData().getTotalCount();
                                    // Ceiling division gives the page count. For example, 23 items
                                    // give (23 + 9) / 10 = 3 pages, and 20 give 2.
                                    mTotalPage = (totalCount + mPageSize -1) / mPageSize;
                                    // For example, with 7 items there is 1 page, so load more is
                                    // switched off right after page 1.
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    mBeans.addAll(datas);
                                }

                                mAdapter.setData(mBeans);
                                // Both are finished because one callback serves pull-to-refresh
                                // and load more. Failures finish them in onRequestFailed.
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                // The server's own failure flag is treated like a network failure,
                                // and the list is left unchanged.
                                onRequestFailed();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            onRequestFailed();
                        }
                    });
        }
    }

    /**
     * Undoes the page advance made in onLoadMore. For example, with mTotalPage 3, loading page 3
     * disables load more. If that fails, the page returns to 2 and load more is enabled again, so
     * page 3 is requested on the next pull. A failure on page 1 keeps page 1.
     */
    private void onRequestFailed() {
        if (mCurrPage > 1) {
            --mCurrPage;
            mRefreshLayout.setEnableLoadMore(true);
        }
        // Passing false ends both indicators as unsuccessful rather than successful.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t(TAG).i("onResume --> 买入卖出类型：%s, 订单状态：%s", OrderActivity.mCategory, 2);
        // Every resume reloads from page 1 with load more enabled again.
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        getRequest();
    }

    /**
     * Does the same reset as pull-to-refresh, for callers outside the fragment.
     */
    public void refreshData() {
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        getRequest();
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * Reads mCurrPage at call time, so callers must update the page first.
     */
    private void getRequest() {
        // 判断买入和卖出，订单状态 2
        if (OrderActivity.mCategory == 0) {
            // Status value 2 is sent with the page number and page size.
            requestApi(new GetOrderBuyRecordApi(mCurrPage, mPageSize, 2));
        } else {
            requestApi(new GetOrderSellRecordApi(mCurrPage, mPageSize, 2));
        }
    }

    // 返回与父类相反的状态栏设置
    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the parent class returns.
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the layout that showComplete and showEmptyOrComplete in the callback act on.
        return mStatusLayout;
    }
}
