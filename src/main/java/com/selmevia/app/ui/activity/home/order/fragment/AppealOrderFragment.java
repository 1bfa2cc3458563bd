/*
 * Shows a paged list of buy or sell order records fetched with status argument 4, choosing the
 * side from the static OrderActivity.mCategory (0 means buy, anything else means sell). The list
 * reloads from page 1 on every onResume, on pull-to-refresh and on refreshData. Load-more advances
 * mCurrPage before calling getRequest. Every request goes through requestApi, whose callback
 * accumulates rows in mBeans, recomputes mTotalPage, and toggles load-more and the status layout.
 * Tapping a row opens the buy or sell detail screen for the adapter item at that position.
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

public final class AppealOrderFragment
        extends TitleBarFragment<OrderActivity>
        implements StatusAction {

    /**
     * The tag is taken from OrderActivity, so these log lines appear under that class's name.
     */
    private final String TAG = OrderActivity.class.getSimpleName();

    /**
     * mCurrPage is 1-based and names the page being requested. mTotalPage stays 0 until a
     * non-empty page arrives, so an early load-more only ends its animation.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10;
    private int mTotalPage;

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;

    private OrderAdapter mAdapter;
    /**
     * Rows accumulated across pages; the whole list is handed to the adapter after each successful
     * response.
     */
    private List<OrderBean> mBeans = new ArrayList<>();

    private OrderAdapter.OnItemClickListener onItemClickListener = new OrderAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View recyclerView, int position) {
            // The category is read at click time, so a row opens the detail screen for whichever
            // side is currently selected.
            if (OrderActivity.mCategory == 0) {
                BuyOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            } else {
                SellOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            }
        }
    };

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // With mTotalPage 3 and mCurrPage 2, the page becomes 3 and is requested, and
            // load-more is disabled right away because that is the last page. Otherwise only the
            // load-more animation is stopped.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                getRequest();
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {

            // 重置页码并重新开启上拉加载
            mCurrPage = 1;
            // Re-enabled because an earlier load may have turned it off on reaching the last page.
            mRefreshLayout.setEnableLoadMore(true);
            getRequest();
        }
    };

    public static AppealOrderFragment newInstance() {
        return new AppealOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        // The layout must supply the status, refresh and recycler views that initView looks up.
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

        // One listener serves both pull-to-refresh and load-more.
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        Logger.t(TAG).i("initData......");
    }

    @Override
    public void onResume() {

        super.onResume();
        Logger.t(TAG).i("onResume --> 买入卖出类型：%s, 订单状态：%s", OrderActivity.mCategory, 4);
        // Every return to the foreground reloads the list from the first page.
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        getRequest();
    }

    /**
     * Public entry point for other classes; performs the same reset-and-reload as onResume.
     */
    public void refreshData() {
        // Reloads the list from the first page.
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        getRequest();
    }

    /**
     * ====================================================================================================================
     * 网络数据请求
     * ====================================================================================================================
     */

    private void requestApi(Object data) {
        // Only the buy and sell record requests are handled; any other object is ignored.
        if (data instanceof GetOrderBuyRecordApi || data instanceof GetOrderSellRecordApi) {

            EasyHttp.post(this).api((IRequestApi) data).request(new HttpCallback<HttpData<PageData.ListBean<OrderBean>>>(this) {

                @Override
                public void onSucceed(HttpData<PageData.ListBean<OrderBean>> result) {

                    if (result.isRequestSucceed()) {

                        List<OrderBean> dataBeans = result.getData().getItemList();

                        // The clear happens only once the page-1 response arrives, so old rows
                        // stay visible while loading. Because it runs before the emptiness check,
                        // an empty first page still empties the list.
                        if (mCurrPage == 1) {
                            // 代表刷新
                            mBeans.clear();
                        }
                        if (dataBeans != null && dataBeans.size() > 0) {

                            showComplete();
                            // 根据数据总量计算总页数
                            int dataCount = result.getData().getTotalCount();
                            // Ceiling division: 25 rows at page size 10 gives (25 + 9) / 10 = 3
                            // pages.
                            mTotalPage = (dataCount + mPageSize - 1) / mPageSize;
                            // Reaching or passing the last page turns load-more off.
                            if (mCurrPage >= mTotalPage) {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            mBeans.addAll(dataBeans);

                        } else {

                            // An empty page shows the empty state only when no rows are held; the
                            // list is still handed to the adapter below.
                            showEmptyOrComplete(mBeans.isEmpty());
                        }

                        // Set even when nothing was added, so a cleared list is redrawn as empty.
                        mAdapter.setData(mBeans);

                        // Both finish calls run so that whichever gesture started the request
                        // stops its indicator.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    } else {
                        // An unsuccessful response only stops the indicators; the rows, page
                        // counters and status view are left as they were.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // On failure mCurrPage keeps any value already advanced by load-more.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            });
        }
    }

    private void getRequest() {

        // Both requests carry the current page, the page size of 10 and the status argument 4.
        if (OrderActivity.mCategory == 0) {
            requestApi(new GetOrderBuyRecordApi(mCurrPage, mPageSize, 4));
        } else {
            requestApi(new GetOrderSellRecordApi(mCurrPage, mPageSize, 4));
        }
    }


    /**
     * ====================================================================================================================
     * 事件回调
     * ====================================================================================================================
     */
    @SingleClick
    @Override
    public void onClick(View view) {
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's status-bar setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction draws showComplete and showEmptyOrComplete into this layout.
        return mStatusLayout;
    }
}
