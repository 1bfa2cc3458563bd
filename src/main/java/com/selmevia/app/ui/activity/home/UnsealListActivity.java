/*
 * Shows the user's frozen-state banner and a paged list of lock records. On start, two requests
 * run. GetUserUnLockApi fills the banner and keeps its result in bean for the button.
 * GetUserLockListApi loads page one into mBeans, which the refresh layout's listener reloads or
 * extends page by page. A freeze time of -1 turns the button into a route to customer service; any
 * other value starts a one-second countdown that hides the banner when it ends and is cancelled in
 * onDestroy.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetUserLockListApi;
import com.selmevia.app.http.api.home.GetUserUnLockApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.adapter.home.UnsealAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UnsealListActivity extends BaseActivity
implements StatusAction {

    private LinearLayout mFrozenLayout;
    private TextView mCountDownTxt;
    private Button mBtn;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private UnsealAdapter mUnsealAdapter;
    /**
     * Last unlock-state response, read by onClick, so the button relies on the GetUserUnLockApi
     * request having returned.
     */
    private GetUserUnLockApi.Bean bean;
    /**
     * 1-based page last requested; while it is 1, the next successful list response replaces
     * mBeans instead of appending to them.
     */
    private int mCurrPage = 1;
    /**
     * Page count from the last non-empty list response; it stays 0 until one arrives, so a
     * load-more before that only closes the loading indicator.
     */
    private int mTotalPage;
    private int mPageSize = 10;
    /**
     * Accumulated rows of every loaded page, handed to the adapter after each successful list
     * response.
     */
    private List<GetUserLockListApi.Bean> mBeans = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel it and stop the ticks from updating this screen's views after
     * it is gone.
     */
    private CountDownTimer mCountDownTimer;



    /**
     * 跳转意图
     * @param activity
     */
    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity,UnsealListActivity.class));
    }



    @Override
    public void setContentView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_trade_unseal_list);
    }



    @Override
    protected void initView() {
        mFrozenLayout = findViewById(R.id.mFrozenLayout);
        mCountDownTxt = findViewById(R.id.mCountDownTxt);
        mBtn = findViewById(R.id.mBtn);
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        setOnClickListener(R.id.mBtn);
    }



    @Override
    protected void initData() {
        // The two requests are independent and may complete in either order.
        requestApi(new GetUserUnLockApi());
        requestApi(new GetUserLockListApi(mCurrPage,mPageSize));
        mUnsealAdapter = new UnsealAdapter(getActivity());
        mRecyclerView.setAdapter(mUnsealAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }



    /**
     * 刷新与加载更多监听器
     */
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resets to page one and re-enables load-more, which the last-page check in onLoadMore
            // or the list callback may have switched off.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetUserLockListApi(mCurrPage,mPageSize));
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Requests the next page only while pages remain. For example, with 3 pages and page 2
            // loaded, it asks for page 3 and, since that is the last, disables load-more at once
            // rather than waiting for the response.
            if(mTotalPage > mCurrPage){
                mCurrPage++;
                requestApi(new GetUserLockListApi(mCurrPage,mPageSize));
                if(mTotalPage == mCurrPage){
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // Nothing is left to fetch, so only the loading indicator is closed.
                refreshLayout.finishLoadMore();
            }
        }
    };




    /******************************************************************************************/
    /**************************************** 点击事件 *****************************************/
    /******************************************************************************************/




    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.mBtn){
            // -1 is the same value that made the unlock callback show the customer service text,
            // so the button's action matches the label set there.
            if(bean.getFreezeTime() == -1){
                BrowserActivity.start(getActivity(),"https://livechat.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID",getResources().getString(R.string.mine_menu_artificial));
            }else {
                // Any other freeze time hands the current unlock response to UnsealActivity.
                UnsealActivity.actionStart(getActivity(),bean);
            }
        }
    }




    /******************************************************************************************/
    /***************************************** http *******************************************/
    /******************************************************************************************/



    private void requestApi(Object obj){
        if(obj instanceof GetUserLockListApi){
            EasyHttp.post(this).api((GetUserLockListApi) obj).request(new HttpCallback<HttpData<PageData.ListBean<GetUserLockListApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<PageData.ListBean<GetUserLockListApi.Bean>> result) {
                    if (result.isRequestSucceed()) {
                        List<GetUserLockListApi.Bean> list = result.getData().getItemList();
                        // The first page, from the initial load or a pull-to-refresh, replaces the
                        // rows instead of adding to them.
                        if(mCurrPage == 1){
                            mBeans.clear();
                        }
                        if(null != list && list.size() > 0){
                            showComplete();
                            int totalCount = result.getData().getTotalCount();
                            // Ceiling division: a totalCount of 25 with a page size of 10 gives
                            // (25 + 9) / 10 = 3 pages.
                            mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                            // Load-more stays on only while pages remain beyond the current one.
                            mRefreshLayout.setEnableLoadMore(mCurrPage < mTotalPage);
                            mBeans.addAll(list);;
                        }else {
                            // A null or empty page shows the empty state only when no rows are
                            // loaded; the adapter still receives the current list below.
                            showEmptyOrComplete(mBeans.isEmpty());
                        }
                        mUnsealAdapter.setData(mBeans);
                    }
                    // Both indicators are closed even when the server reports failure, so neither
                    // spinner stays open.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            });
        }else if(obj instanceof GetUserUnLockApi){
            EasyHttp.post(this).api((GetUserUnLockApi) obj).request(new HttpCallback<HttpData<GetUserUnLockApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetUserUnLockApi.Bean> result) {
                    if (result.isRequestSucceed()) {
                        // Stored for onClick; a null body hides the banner instead.
                        bean = result.getData();
                        if(null != bean) {
                            mFrozenLayout.setVisibility(View.VISIBLE);
                            if(bean.getFreezeTime() == -1){
                                mCountDownTxt.setText("永久冻结");
                                mBtn.setText("联系客服");
                            }else {
                                // Counts down from the freeze time in milliseconds and rewrites
                                // the label once a second through TimeUtil.
                                mCountDownTimer = new CountDownTimer(bean.getFreezeTime(),1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        mCountDownTxt.setText(TimeUtil.timeToString(millisUntilFinished));
                                    }
                                    @Override
                                    public void onFinish() {
                                        // Once the freeze has run out, the banner is hidden.
                                        mFrozenLayout.setVisibility(View.GONE);
                                    }
                                }.start();
                            }
                        }else{
                            mFrozenLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }




    /******************************************************************************************/
    /**************************************** 重写方法 *****************************************/
    /******************************************************************************************/



    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses for the status bar font.
        return !super.isStatusBarDarkFont();
    }



    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }



    @Override
    protected void onDestroy() {
        // Stops the countdown started in the unlock callback. The field is null when the freeze
        // time is -1 or the response carried no data.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
