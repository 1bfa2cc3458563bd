/*
 * Shows a paged list of orders with status 1, loading buy records or sell records depending on the
 * shared OrderActivity.mCategory flag. getRequest builds each request from mCurrPage and
 * mPageSize. The callback in requestApi merges the returned page into mBeans, hands that list to
 * the adapter, then stops the refresh and load-more indicators. Pull-to-refresh, onResume and
 * refreshData reset to page 1, while load-more advances mCurrPage before requesting and
 * onRequestFailed steps it back. Tapping a row opens the buy or sell detail screen chosen by the
 * same flag.
 */
package com.selmevia.app.ui.activity.home.order.fragment;

import android.view.View;

import androidx.annotation.NonNull;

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
import com.selmevia.app.ui.activity.home.order.activity.buy.PayOrderDetailActivity;
import com.selmevia.app.ui.activity.home.order.activity.sell.SellOrderDetailActivity;
import com.selmevia.app.ui.adapter.home.OrderAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未支付或者未付款订单
 */
public final class UnpaidOrderFragment extends TitleBarFragment<OrderActivity> implements StatusAction {
    private final String TAG = OrderActivity.class.getSimpleName();
    private WrapRecyclerView mRecyclerView;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private OrderAdapter mAdapter;
    /**
     * mCurrPage is 1-based; mTotalPage stays 0 until the first non-empty page arrives, so
     * load-more does nothing before then.
     */
    private int mCurrPage = 1, mPageSize = 10, mTotalPage;
    /**
     * Holds every page loaded since the last reset to page 1; the adapter is always given this
     * list, so item positions index into it.
     */
    private List<OrderBean> mBeans = new ArrayList<>();

    public static UnpaidOrderFragment newInstance() {
        return new UnpaidOrderFragment();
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
        mAdapter = new OrderAdapter(getLifecycleActivity());
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        Logger.t(TAG).i("initData......");
    }

    /**
     * 发起网络请求
     */
    private void requestApi(Object api) {
        // Any other object is ignored, with no request and no callback.
        if (api instanceof GetOrderBuyRecordApi || api instanceof GetOrderSellRecordApi) {
            // 发送请求
            EasyHttp.post(getAttachActivity())
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<OrderBean>>>(getAttachActivity()) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<OrderBean>> result) {
                            if (result.isRequestSucceed()) {
                                // 获取分页列表集合
                                List<OrderBean> itemList = result.getData().getItemList();

                                // Clearing happens only after a successful response, so a failed
                                // refresh leaves the old rows on screen.
                                if (mCurrPage == 1) mBeans.clear(); // 下拉刷新，清除所有操作

                                if (itemList != null && itemList.size() > 0) {
                                    showComplete(); // 显示加载完成
                                    int totalCount = result.getData().getTotalCount(); // 获取总条数
                                    // Ceiling division: with 25 orders and 10 per page, (25 + 9) /
                                    // 10 = 3 pages.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;// 获取总页数
                                    // 判断总页数是否大于当前页数
                                    mRefreshLayout.setEnableLoadMore(mCurrPage < mTotalPage); // 如果大于就true，反之false
                                    mBeans.addAll(itemList);   // 添加数据
                                } else {
                                    // An empty page shows the empty layout only when nothing has
                                    // been loaded yet; on a later page it keeps the existing rows,
                                    // and mTotalPage keeps its earlier value.
                                    showEmptyOrComplete(mBeans.isEmpty()); // 显示空布局
                                }
                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishRefresh(); // 结束刷新和加载更多
                                mRefreshLayout.finishLoadMore();
                            } else {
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

    private void onRequestFailed() {
        // Rolling back lets the next pull-up request the same page again; load-more is re-enabled
        // because onLoadMore may have switched it off when it advanced to the last page. A failed
        // page-1 request keeps mCurrPage at 1.
        if (mCurrPage > 1) {
            mCurrPage--; // 加载更多失败，回退页码
            mRefreshLayout.setEnableLoadMore(true);
        }
        mRefreshLayout.finishRefresh(); // 结束刷新和加载更多
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.t(TAG).i("onResume --> 买入卖出类型：%s, 订单状态：%s", OrderActivity.mCategory, 1);

        // This runs on every resume and reloads from page 1.
        mCurrPage = 1;
        getRequest();
    }

    public void refreshData() {
        mCurrPage = 1;
        getRequest();
    }

    private void getRequest() {
        // mCategory 0 selects buy records and any other value sell records; both requests use
        // status 1 with the current page and page size.
        if (OrderActivity.mCategory == 0) {
            requestApi(new GetOrderBuyRecordApi(mCurrPage, mPageSize, 1));
        } else {
            requestApi(new GetOrderSellRecordApi(mCurrPage, mPageSize, 1));
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class returns.
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    // 底部列表条目点击事件
    private OrderAdapter.OnItemClickListener onItemClickListener = new OrderAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (OrderActivity.mCategory == 0) { // 购买订单
                // position indexes mAdapter.getData(), which is the mBeans list set after each
                // response.
                PayOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            } else { // 出售订单
                SellOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            }
        }
    };

    // 刷新和加载更多事件监听
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // 加载更多
            if (mTotalPage > mCurrPage) {
                // Example: with mTotalPage 3 and mCurrPage 2, the page becomes 3, page 3 is
                // requested, and load-more is switched off at once because no page follows.
                mCurrPage++;

                getRequest();

                if (mTotalPage == mCurrPage) { // 已到最后一页，提前隐藏上拉加载
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // There is no further page, so only the load-more indicator is stopped.
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // 刷新
            mCurrPage = 1;
            // Load-more may have been disabled on the last page earlier; the next response decides
            // again from the new total.
            mRefreshLayout.setEnableLoadMore(true); // 重新启用上拉加载

            getRequest();
        }
    };
}
