/*
 * Shows the pending-order list as a paged list with pull-to-refresh and load-more, for the buy or
 * sell side given by the static OrderActivity.mCategory. onResume, refreshData and a
 * pull-to-refresh all reset to page one and call getRequest. getRequest builds the buy or sell
 * record request with status 0, and requestApi posts it. On success the callback replaces or
 * extends mBeans, sets mTotalPage from the reported total and disables load-more on the last page.
 * It also toggles the empty state and ends both refresh indicators. A row tap always opens
 * PendingOrderDetailActivity with that row's OrderBean.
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
import com.selmevia.app.ui.activity.home.order.activity.buy.PendingOrderDetailActivity;
import com.selmevia.app.ui.adapter.home.OrderAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class PendingOrderFragment extends TitleBarFragment<OrderActivity> implements StatusAction{

    /**
     * Tagged with OrderActivity's simple name, so these log lines appear under that activity's
     * tag.
     */
    private final String TAG = OrderActivity.class.getSimpleName();

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private OrderAdapter mAdapter;

    private int mCurrPage = 1;  //当前页（默认为第一页）
    private int mPageSize = 10; //每页条目数目（默认每页10条）
    /**
     * Zero until the first non-empty response, which makes load-more a no-op until then.
     */
    private int mTotalPage; //总页数

    /**
     * Collects every loaded page; the adapter receives this same list after each response.
     */
    private List<OrderBean> mBeans = new ArrayList<>();

    public static PendingOrderFragment newInstance(){
        return new PendingOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return com.selmevia.app.R.layout.fragment_school;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(com.selmevia.app.R.id.mStatusLayout);
        mRefreshLayout = findViewById(com.selmevia.app.R.id.mRefreshLayout);
        mRecyclerView = findViewById(com.selmevia.app.R.id.mRecyclerView);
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
            // Unlike the category check in getRequest, this opens the same detail screen for buy
            // and sell rows.
            PendingOrderDetailActivity.actionStart(getLifecycleActivity(), mAdapter.getData().get(position));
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
            // Example: with mTotalPage 4 and mCurrPage 3, page 4 is requested and load-more is
            // disabled right after.
            if (mTotalPage > mCurrPage){
                mCurrPage ++;
                getRequest();

                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // Already on the last page, so the load-more spinner is stopped without a request.
                refreshLayout.finishLoadMore();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Logger.t(TAG).i("onResume --> 买入卖出类型：%s, 订单状态：%s", OrderActivity.mCategory, 0);
        // Requests the first page again on every resume, using the category OrderActivity holds now.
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
        // The same reset as onRefresh; page one makes the response clear mBeans first.
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        getRequest();
    }

    /**
     * Inverts whatever the base class reports.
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
        // Objects of any other type send nothing, and the refresh indicators keep running.
        if (api instanceof GetOrderBuyRecordApi || api instanceof GetOrderSellRecordApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<OrderBean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<OrderBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<OrderBean> beans = result.getData().getItemList();

                                // Page one starts a fresh list; other pages are appended.
                                if (mCurrPage == 1) mBeans.clear();

                                if (null != beans && beans.size() > 0) {
                                    showComplete();

                                    int total = result.getData().getTotalCount();
                                    // Rounds up, e.g. totalCount 10 with page size 10 gives (10 +
                                    // 9) / 10 = 1 page, so page one already disables load-more.
                                    mTotalPage = (total + mPageSize - 1) / mPageSize;
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    mBeans.addAll(beans);
                                } else {
                                    // Empty state only when no earlier page filled mBeans;
                                    // otherwise existing rows stay shown.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                mAdapter.setData(mBeans);
                            }
                            // Both indicators are finished here, since either a refresh or a
                            // load-more may have started this request.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // A failed request leaves mCurrPage and mBeans unchanged and only
                            // stops the spinners.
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
        // The status argument 0 matches the value logged in onResume for this list.
        if (OrderActivity.mCategory == 0){ //买入Tab页
            requestApi(new GetOrderBuyRecordApi(mCurrPage, mPageSize, 0));
        }else { //卖出Tab页
            requestApi(new GetOrderSellRecordApi(mCurrPage, mPageSize, 0));
        }
    }
}
