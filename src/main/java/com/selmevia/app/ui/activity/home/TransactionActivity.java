/*
 * Shows a paged list of buy orders under a header with the open time and running totals, filtered
 * by five tabs. onResume sends three requests through requestApi, which picks a callback by the
 * request object's type. The list callback and the load-more listener share mCurrPage, mTotalPage,
 * mType and mBeans: page 1 clears mBeans, later pages append to it, and load-more is switched off
 * once the last page is reached. Resuming, pulling to refresh and choosing a tab each restart at
 * page 1 with load-more on. Tapping a row opens its detail, and the title bar's right button opens
 * the release-order screen.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetAccumulateInfoApi;
import com.selmevia.app.http.api.home.GetBuyTransactionListApi;
import com.selmevia.app.http.api.home.GetOpenTimeApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ReleaseOrderBean;
import com.selmevia.app.ui.adapter.home.ReleaseOrderAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TransactionActivity extends BaseActivity implements StatusAction {

    private TextView mTimeTxt, mSharesTxt, mTodayTxt, mTotalTxt, mTotalOrderTxt, mOrder10_50Txt,
            mOrder51_99Txt, mOrder100Txt, mOrderMinTxt;

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private ReleaseOrderAdapter mAdapter;

    /**
     * One-based number of the page last requested. onLoadMore raises it before sending, so the
     * response handler sees the page it is appending.
     */
    private int mCurrPage = 1;
    /**
     * Derived from the server's total count. It stays 0 until a non-empty page arrives, so a
     * load-more before then only stops the indicator.
     */
    private int mTotalPage;
    private int mPageSize = 10;
    /**
     * Filter code sent with each list request: 0 for all orders, and 2, 3, 4 and 1 for the other
     * four tabs in onClick.
     */
    private int mType = 0;

    /**
     * Rows from every page fetched so far under the current filter. The list is handed to the
     * adapter, so row positions index into it.
     */
    private List<ReleaseOrderBean> mBeans = new ArrayList<>();

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, TransactionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_transaction);
    }

    @Override
    protected void initView() {
        mTimeTxt = findViewById(R.id.mTimeTxt);
        mSharesTxt = findViewById(R.id.mSharesTxt);
        mTodayTxt = findViewById(R.id.mTodayTxt);
        mTotalTxt = findViewById(R.id.mTotalTxt);
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTotalOrderTxt = findViewById(R.id.mTotalOrderTxt);
        mOrder10_50Txt = findViewById(R.id.mOrder10_50Txt);
        mOrder51_99Txt = findViewById(R.id.mOrder51_99Txt);
        mOrder100Txt = findViewById(R.id.mOrder100Txt);
        mOrderMinTxt = findViewById(R.id.mOrderMinTxt);

        // The search row plus the five filter tabs, all routed to onClick.
        setOnClickListener(R.id.mSearchLayout, R.id.mTotalOrderTxt, R.id.mOrder10_50Txt, R.id.mOrder51_99Txt,
                R.id.mOrder100Txt, R.id.mOrderMinTxt);
    }

    @Override
    protected void initData() {
        mAdapter = new ReleaseOrderAdapter(getActivity());
        // Only taps on the mBtn child inside a row reach onChildClickListener.
        mAdapter.setOnChildClickListener(R.id.mBtn, onChildClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the header figures and the list reload each
        // time. The list request restarts at page 1 and keeps the current filter.
        requestApi(new GetOpenTimeApi());
        requestApi(new GetAccumulateInfoApi());
        mCurrPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSearchLayout:
                SearchActivity.actionStart(getActivity());
                break;
            // Each tab case takes the same steps: go back to page 1, set the filter code,
            // re-enable load-more, colour the chosen tab primary and the other four white, then
            // request page 1.
            case R.id.mTotalOrderTxt:
                mCurrPage = 1;
                mType = 0;
                mRefreshLayout.setEnableLoadMore(true);
                mTotalOrderTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
                mOrder10_50Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder51_99Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder100Txt.setTextColor(getResources().getColor(R.color.white));
                mOrderMinTxt.setTextColor(getResources().getColor(R.color.white));
                requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
                break;
            case R.id.mOrder10_50Txt:
                mCurrPage = 1;
                mType = 2;
                mRefreshLayout.setEnableLoadMore(true);
                mTotalOrderTxt.setTextColor(getResources().getColor(R.color.white));
                mOrder10_50Txt.setTextColor(getResources().getColor(R.color.text_color_primary));
                mOrder51_99Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder100Txt.setTextColor(getResources().getColor(R.color.white));
                mOrderMinTxt.setTextColor(getResources().getColor(R.color.white));
                requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
                break;
            case R.id.mOrder51_99Txt:
                mCurrPage = 1;
                mType = 3;
                mRefreshLayout.setEnableLoadMore(true);
                mTotalOrderTxt.setTextColor(getResources().getColor(R.color.white));
                mOrder10_50Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder51_99Txt.setTextColor(getResources().getColor(R.color.text_color_primary));
                mOrder100Txt.setTextColor(getResources().getColor(R.color.white));
                mOrderMinTxt.setTextColor(getResources().getColor(R.color.white));
                requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
                break;
            case R.id.mOrder100Txt:
                mCurrPage = 1;
                mType = 4;
                mRefreshLayout.setEnableLoadMore(true);
                mTotalOrderTxt.setTextColor(getResources().getColor(R.color.white));
                mOrder10_50Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder51_99Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder100Txt.setTextColor(getResources().getColor(R.color.text_color_primary));
                mOrderMinTxt.setTextColor(getResources().getColor(R.color.white));
                requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
                break;
            case R.id.mOrderMinTxt:
                mCurrPage = 1;
                mType = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mTotalOrderTxt.setTextColor(getResources().getColor(R.color.white));
                mOrder10_50Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder51_99Txt.setTextColor(getResources().getColor(R.color.white));
                mOrder100Txt.setTextColor(getResources().getColor(R.color.white));
                mOrderMinTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
                requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
                break;
        }
    }

    /**
     * Dispatches on the runtime type of api. An object of any other type matches no branch and
     * sends nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetOpenTimeApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result.isRequestSucceed()) {
                                mTimeTxt.setText(result.getData());
                            }
                        }
                    });
        } else if (api instanceof GetAccumulateInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetAccumulateInfoApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetAccumulateInfoApi.Bean> result) {
                            if (result.isRequestSucceed()) {
                                GetAccumulateInfoApi.Bean bean = result.getData();
                                // Trailing zeros are stripped and the value is printed without an
                                // exponent, so 12.500 shows as 12.5 and 1E+2 as 100.
                                mSharesTxt.setText(bean.getZhPrice().stripTrailingZeros().toPlainString());
                                mTodayTxt.setText(bean.getSumOrders().stripTrailingZeros().toPlainString());
                                mTotalTxt.setText(bean.getSumBuyCount().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetBuyTransactionListApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ReleaseOrderBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ReleaseOrderBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<ReleaseOrderBean> beans = result.getData().getItemList();
                                // The clear happens only inside a successful response, so a failed
                                // reload leaves the previous rows in place.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }
                                if (beans != null && beans.size() > 0) {
                                    showComplete();
                                    // The total count of matching orders for the filter, not the
                                    // size of this page.
                                    int t = result.getData().getTotalCount();
                                    // page count rounded up
                                    mTotalPage = (t + mPageSize - 1) / mPageSize;
                                    // Stops further load-more once the page just received is the
                                    // last, e.g. page 3 of 3.
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    mBeans.addAll(beans);
                                } else {
                                    // An empty page adds nothing. mBeans still holds any earlier
                                    // pages, and they are set on the adapter again below.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                mAdapter.setData(mBeans);
                                // Both indicators are finished because the same callback serves
                                // pull-to-refresh, load-more, resume and tab requests.
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                // Reached when the server answers but reports failure. The error
                                // state is posted with a retry that asks again for the current
                                // page and filter.
                                post(() -> {
                                    showError(layout -> {
                                        // Uses mCurrPage as it stands at retry time, so after a
                                        // failed load-more it fetches that same next page again.
                                        requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
                                    });
                                });
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Transport failure only stops the indicators, and no error state is
                            // shown here.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    private AbsAdapter.OnChildClickListener onChildClickListener = new AbsAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int position) {
            // Passes the tapped row and a flag that is true when its getKbNumber() is below 10.
            ReleaseDetailActivity.actionStart(getActivity(), mAdapter.getData().get(position), mAdapter.getData().get(position).getKbNumber() < 10);
        }
    };

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Advances only while pages remain. With mTotalPage 3 and mCurrPage 2, it asks for
            // page 3.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
                // Load-more is switched off as soon as the last page is requested, without waiting
                // for its response.
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // Nothing is left to load, so only the spinner is stopped.
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Refresh restarts from page 1 under the current filter, so the response clears mBeans
            // before adding rows.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetBuyTransactionListApi(mCurrPage, mPageSize, mType));
        }
    };

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Title bar right button opens the release-order screen.
        ReleaseOrderActivity.actionStart(getActivity());
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever status-bar font choice the base class makes.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the layout bound in initView for the StatusAction calls made here (showComplete,
        // showEmptyOrComplete, showError).
        return mStatusLayout;
    }

}
