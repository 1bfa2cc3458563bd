/*
 * Shows a paged list of exchange records with pull-to-refresh and load-more. Pages are fetched
 * through requestApi using mCurrPage and mPageSize. The success callback adds each page to mBeans,
 * hands the adapter that whole list, and works out mTotalPage from the server's total count.
 * Refresh resets mCurrPage to 1 so the next response clears mBeans first, while load-more advances
 * mCurrPage before requesting. The StatusLayout switches between content, empty and error views,
 * and every response path ends the refresh and load-more animations.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.selmevia.app.http.api.home.GetExchangeRecordApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.ui.adapter.home.ExchangeRecordAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends BaseActivity implements StatusAction {

    /**
     * Opens the screen with no extras; all its state is loaded in initData.
     */
    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity,ExchangeRecordActivity.class));
    }

    private StatusLayout mStatusLayout;

    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private ExchangeRecordAdapter mAdapter;


    /**
     * One-based page index of the last page requested; each response reads it on arrival to decide
     * whether to clear mBeans.
     */
    private int mCurrPage=1;
    /**
     * Page count from the last non-empty response; it stays 0 until then, so a load-more before
     * any data only ends the animation.
     */
    private int mTotalPage;
    private int mPageSize=10;
    /**
     * Holds every page loaded since the last refresh; the adapter gets this whole list after each
     * successful response.
     */
    private List<GetExchangeRecordApi.Bean> mBeans=new ArrayList<>();
    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_exchange_record);
    }

    @Override
    protected void initView() {
        mStatusLayout=findViewById(R.id.mStatusLayout);
        mRefreshLayout=findViewById(R.id.mRefreshLayout);
        mRecyclerView=findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        // Requests page 1 with the same two trailing arguments that every request in this class
        // passes.
        requestApi(new GetExchangeRecordApi(mCurrPage,mPageSize,1,3));

        mAdapter=new ExchangeRecordAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener=new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Asks for another page only while one remains; with mTotalPage 3 and mCurrPage 2 it
            // requests page 3 and then turns load-more off, since that is the last page.
            if (mTotalPage>mCurrPage){
                mCurrPage++;
                requestApi(new GetExchangeRecordApi(mCurrPage,mPageSize,1,3));
                if (mTotalPage==mCurrPage){
                    refreshLayout.setEnableLoadMore(false);
                }
            }else {
                // Nothing is left to fetch, so only the load-more animation is ended.
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resetting to page 1 makes the response clear mBeans before adding, and load-more is
            // re-enabled because reaching the last page may have turned it off.
            mCurrPage=1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetExchangeRecordApi(mCurrPage,mPageSize,1,3));
        }
    };

    private void requestApi(Object api) {
        if (api instanceof GetExchangeRecordApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<GetExchangeRecordApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<GetExchangeRecordApi.Bean>> result) {
                            if(result.isRequestSucceed()){
                                List<GetExchangeRecordApi.Bean> itemList = result.getData().getItemList();
                                // Page 1 replaces the list, and any later page appends to it.
                                if(mCurrPage==1){
                                    mBeans.clear();
                                }
                                if(itemList!=null&&itemList.size()>0){
                                    showComplete();
                                    int totalCount = result.getData().getTotalCount();
                                    // Ceiling division: totalCount 23 with mPageSize 10 gives
                                    // (23+9)/10 = 3 pages, while 20 gives 2.
                                    mTotalPage=(totalCount+mPageSize-1)/mPageSize;
                                    if (mCurrPage>=mTotalPage){
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    mBeans.addAll(itemList);
                                }else {
                                    // An empty page shows the empty view only when nothing is
                                    // loaded at all, so an empty later page keeps the earlier rows
                                    // visible.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                mAdapter.setData(mBeans);

                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();

                            }else {
                                // The error view's retry re-requests mCurrPage as it stands, which
                                // load-more has already advanced.
                                post(()->showError(layout->requestApi(new GetExchangeRecordApi(mCurrPage,mPageSize,1,3))));
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Both animations are stopped so the user can pull again after a
                            // transport failure.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }



    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's status-bar font setting for this screen.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
    @SingleClick
    @Override
    public void onClick(View v) {

    }
}
