/*
 * Shows a paged list of articles fetched with GET, with pull-to-refresh and load-more. Every
 * request passes the fixed value 827 together with the page number and page size. The callback in
 * requestApi adds each page to mBeans, recomputes the page count from the reported total and gives
 * the adapter the full list. The listener moves mCurrPage before each request.
 */
package com.selmevia.app.ui.activity.mine.notice;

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
import com.selmevia.app.http.api.common.GetArticleApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.adapter.mine.NoticeAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements StatusAction {

    public static void actionStart(Activity context) {
        context.startActivity(new Intent(context, NoticeActivity.class));
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private NoticeAdapter mAdapter;

    /**
     * The callback reads this value: when it is 1, the held list is cleared before the new page is
     * added.
     */
    private int mCurrPage = 1;
    private int mTotalPage;
    private int mPageSize = 10;

    /**
     * Holds every page loaded since the last refresh.
     */
    private List<ArticleBean> mBeans = new ArrayList<>();

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice);
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        requestApi(new GetArticleApi(827, mCurrPage, mPageSize));
        mAdapter = new NoticeAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // mTotalPage is still 0 before the first non-empty page arrives, so this branch runs
            // only once the total is known.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetArticleApi(827, mCurrPage, mPageSize));
                // Load-more is disabled as soon as the last page is requested, so no further
                // load-more calls come until a refresh re-enables it.
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A refresh restarts at page 1; load-more must be re-enabled here because the success
            // callback only ever disables it.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetArticleApi(827, mCurrPage, mPageSize));
        }
    };

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    private void requestApi(Object api) {
        // Only GetArticleApi is handled; any other object passed in does nothing.
        if (api instanceof GetArticleApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<ArticleBean> beanList = result.getData().getList();

                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }
                                if (beanList != null && beanList.size() > 0) {
                                    showComplete();
                                    int totalCount = result.getData().getTotal();//总条数
                                    // Ceiling division: a total of 10 gives (10 + 9) / 10 = 1
                                    // page, and a total of 11 gives 2.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                                    // Example: on page 1 with a total of 8, mTotalPage is 1 and
                                    // load-more is turned off.
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    mBeans.addAll(beanList);
                                } else {
                                    // An empty page leaves earlier pages in place and shows the
                                    // empty view only if none are held.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }

                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                // A reply the server marks as failed stops both indicators and
                                // shows the error view, whose retry requests the current page
                                // again.
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                post(() -> showError(listener -> requestApi(new GetArticleApi(827, mCurrPage, mPageSize))));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // After the base class handles the exception, both indicators are
                            // stopped so that neither stays active.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the status bar text colour chosen by the base class.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
