/*
 * Shows the completed-order list as a paged list with pull-to-refresh and load-more, for the buy
 * or the sell side chosen by the static OrderActivity.mCategory. onResume, refreshData and a
 * pull-to-refresh all reset to page one and call getRequest. getRequest builds the buy or sell
 * record request with status 3, and requestApi sends it. The callback clears or appends to mBeans,
 * recomputes mTotalPage and switches load-more off on the last page. It also sets the empty or
 * complete status and ends both refresh indicators. Tapping a row opens the buy or sell detail
 * screen for that row's OrderBean.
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
import com.selmevia.app.ui.activity.home.order.activity.buy.BuyOrderDetailActivity;
import com.selmevia.app.ui.activity.home.order.activity.sell.SellOrderDetailActivity;
import com.selmevia.app.ui.adapter.home.OrderAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class CompletedOrderFragment extends TitleBarFragment<OrderActivity> implements StatusAction{

    /**
     * Log tag taken from OrderActivity's simple name, so this fragment's log lines share that
     * activity's tag.
     */
    private final String TAG = OrderActivity.class.getSimpleName();

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private OrderAdapter mAdapter;

    private int mCurrPage = 1;  //当前页（默认为第一页）
    private int mPageSize = 10; //每页条目数目（默认每页10条）
    /**
     * Stays 0 until a non-empty page arrives, so before that onLoadMore only ends the spinner.
     */
    private int mTotalPage; //总页数

    /**
     * Holds every page loaded so far; the same list instance is handed to the adapter after each
     * response.
     */
    private List<OrderBean> mBeans = new ArrayList<>();

    public static CompletedOrderFragment newInstance(){
        return new CompletedOrderFragment();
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

    private OrderAdapter.OnItemClickListener onItemClickListener = new OrderAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // mCategory is read when the row is tapped, so the detail screen follows the current
            // tab, not the one that loaded the list.
            if (OrderActivity.mCategory == 0){
                BuyOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            }else {
                SellOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
            }
        }
    };

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            getRequest();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Example: with mTotalPage 3 and mCurrPage 2, page 3 is requested and load-more is
            // switched off by the check below.
            if (mTotalPage > mCurrPage){
                mCurrPage ++;
                getRequest();

                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // No further page exists, so only the load-more indicator is stopped and no
                // request is sent.
                refreshLayout.finishLoadMore();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Logger.t(TAG).i("onResume --> 买入卖出类型：%s, 订单状态：%s", OrderActivity.mCategory, 3);
        // Every resume reloads from page one, so the list also picks up a category change made
        // while the fragment was hidden.
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        getRequest();
    }

    @Override
    @SingleClick
    public void onClick(View v) {
    }

    /**
     * 对外方法：刷新数据
     */
    public void refreshData(){
        // Performs the same reset as a pull-to-refresh, so the first-page response clears mBeans
        // before filling it.
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        getRequest();
    }

    /**
     * Returns the opposite of the base class's default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 请求网络（分页）
     */
    private void requestApi(Object api){
        // Any other object is ignored, so no request is sent and the refresh indicators are not
        // finished.
        if (api instanceof GetOrderBuyRecordApi || api instanceof GetOrderSellRecordApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<OrderBean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<OrderBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<OrderBean> beans = result.getData().getItemList();

                                // A first-page response replaces the list; later pages append to
                                // it.
                                if (mCurrPage == 1) mBeans.clear();

                                if (null != beans && beans.size() > 0) {
                                    showComplete();

                                    int total = result.getData().getTotalCount();
                                    // Ceiling division, e.g. totalCount 23 with page size 10 gives
                                    // (23 + 9) / 10 = 3 pages.
                                    mTotalPage = (total + mPageSize - 1) / mPageSize;
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    mBeans.addAll(beans);
                                } else {
                                    // An empty page shows the empty state only if nothing has been
                                    // collected; after earlier pages the content stays visible.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                mAdapter.setData(mBeans);
                            }
                            // Both indicators are finished, because the same callback serves
                            // refresh and load-more requests.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // On failure the list and paging state stay as they were; only the
                            // spinners are stopped.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    /**
     * 便捷方法：请求刷新数据
     */
    private void getRequest(){
        // The third argument, 3, is the order status that onResume logs for this fragment.
        if (OrderActivity.mCategory == 0){ //买入Tab页
            requestApi(new GetOrderBuyRecordApi(mCurrPage, mPageSize, 3));
        }else { //卖出Tab页
            requestApi(new GetOrderSellRecordApi(mCurrPage, mPageSize, 3));
        }
    }
}
