/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, and marks all
 * messages read each time the screen resumes. Each page is fetched through requestApi. Its success
 * callback adds the page to mBeans, recomputes the page count and gives the adapter the whole
 * list. The refresh listener and the callback share mCurrPage: the listener moves it before each
 * request, and the callback reads it to decide whether to clear the list. The status layout
 * switches between content, empty and error views.
 */
package com.selmevia.app.ui.activity.mine.message;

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
import com.selmevia.app.http.api.mine.message.GetMessageListApi;
import com.selmevia.app.http.api.mine.message.InsetAllReadMessageApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.ui.adapter.mine.MessageAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements StatusAction {
    /**
     * Starts this screen from the given activity; it passes no extras.
     */
    public static void actionStart(Activity context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private MessageAdapter mAdapter;

    /**
     * One-based number of the last page requested; when a response arrives while this is 1, the
     * list is rebuilt from scratch.
     */
    private int mCurrPage = 1;
    /**
     * Stays 0 until a non-empty page arrives, so a load-more before that only stops its indicator.
     */
    private int mTotalPage;
    private int mPageSize = 10;

    /**
     * Pages gathered so far; the same list object is handed to the adapter after each response.
     */
    private List<GetMessageListApi.Bean> mBeans = new ArrayList<>();

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        requestApi(new GetMessageListApi(mCurrPage, mPageSize));
        mAdapter = new MessageAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestApi(new InsetAllReadMessageApi());
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Example: with mTotalPage 3 and mCurrPage 2, page 3 is requested and load-more is
            // turned off at once, before that page's response arrives.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetMessageListApi(mCurrPage, mPageSize));
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Going back to page 1 makes the success callback clear mBeans; load-more is
            // re-enabled because reaching the last page earlier may have turned it off.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetMessageListApi(mCurrPage, mPageSize));
        }
    };

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    /**
     * Dispatches on the runtime type of api; an object of any other type is ignored.
     */
    private void requestApi(Object api) {
        if (api instanceof GetMessageListApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<GetMessageListApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<GetMessageListApi.Bean>> result) {
                            if (result.isRequestSucceed()) {
                                List<GetMessageListApi.Bean> beanList = result.getData().getItemList();

                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }
                                if (beanList != null && beanList.size() > 0) {
                                    showComplete();
                                    int totalCount = result.getData().getTotalCount();//总条数
                                    // Ceiling division: 25 items at 10 per page gives (25 + 9) /
                                    // 10 = 3 pages.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                                    mRefreshLayout.setEnableLoadMore(mCurrPage >= mTotalPage ? false : true);
                                    mBeans.addAll(beanList);
                                } else {
                                    // An empty page shows the empty view only when no earlier page
                                    // is held, so an empty later page keeps the current list on
                                    // screen.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }

                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                // A reply the server marks as failed shows the error view, whose
                                // retry asks again for the current page.
                                post(() -> showError(listener -> requestApi(new GetMessageListApi(mCurrPage, mPageSize))));
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base callback handles the exception; both indicators are still
                            // stopped here so the refresh or load-more animation ends.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        } else if (api instanceof InsetAllReadMessageApi) {
            // The read-all reply carries nothing this screen uses, so it goes to a plain callback.
            EasyHttp.post(this).api((IRequestApi) api)
                    .request(new HttpCallback<>(this));
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's choice of status bar text colour.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
