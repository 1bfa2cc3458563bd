/*
 * Runs the invite screen: a paged ranking list with pull-to-refresh and load-more, a count of
 * rewarded users, and a button that opens a share dialog with a QR link. initData starts a banner
 * request, whose image URLs are kept in mShareCovers for the dialog, and then the first ranking
 * page. Paging state lives in mCurrPage, mPageSize and mTotalPage; the listener moves mCurrPage
 * before each request, and the ranking callback uses it to decide whether to clear mBeans, then
 * recomputes mTotalPage and toggles load-more. requestApi routes every call by the request
 * object's type.
 */
package com.selmevia.app.ui.activity.mine.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.common.GetBannerApi;
import com.selmevia.app.http.api.mine.GetRecommendRankApi;
import com.selmevia.app.http.api.mine.GetShareQrcodeApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.adapter.mine.RecommendRankAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.ShareDialog;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteActivity extends BaseActivity implements StatusAction {
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private ShapeTextView mNumberTxt;
    /**
     * 1-based page that was just requested; it is advanced before the response arrives, so a retry
     * asks for that same page again.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10;
    /**
     * Page count derived from the server's total count; zero until the first non-empty page
     * arrives.
     */
    private int mTotalPage;
    private List<GetRecommendRankApi.Bean> mBeans = new ArrayList<>();
    /**
     * Image URLs from the banner request, handed to ShareDialog; empty until that request succeeds
     * with items.
     */
    private List<String> mShareCovers = new ArrayList<>();
    private RecommendRankAdapter mAdapter;
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // With mTotalPage 3: a load from page 1 asks for page 2, a load from page 2 asks for
            // page 3 and turns load-more off since no page remains, and at page 3 the call only
            // ends the loading indicator.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestApi(new GetRecommendRankApi(mCurrPage, mPageSize));
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Going back to page 1 makes the callback clear mBeans, so the response replaces the
            // list instead of appending to it.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetRecommendRankApi(mCurrPage, mPageSize));
        }
    };


    /**
     * 跳转到活动页
     */
    public static void actionStart(Activity activity) {
        // Starts the screen with a plain Intent carrying no extras.
        activity.startActivity(new Intent(activity, InviteActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite);
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mNumberTxt = findViewById(R.id.mNumberTxt);
        // Clicks on the share button are routed to onClick.
        setOnClickListener(R.id.mBtn);
    }

    @Override
    protected void initData() {
        // The banner request only fills mShareCovers; a share tapped before it returns uses
        // whatever the list holds then, possibly nothing.
        requestApi(new GetBannerApi(839));
        requestApi(new GetRecommendRankApi(mCurrPage, mPageSize));
        mAdapter = new RecommendRankAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mBtn) {
            // The dialog opens only if the QR request succeeds; its data is cast to String and
            // paired with the current share covers.
            requestApi(new GetShareQrcodeApi(0));
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class reports.
        return !super.isStatusBarDarkFont();
    }

    /**
     * Routes by the runtime type of api to the ranking, QR or banner call; any other object sends
     * nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetRecommendRankApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<GetRecommendRankApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<GetRecommendRankApi.Bean>> data) {
                            if (data.isRequestSucceed()) {
                                List<GetRecommendRankApi.Bean> beanIPage = data.getData().getItemList();
                                // Page 1 comes from the initial load or a refresh, so old rows are
                                // dropped before this page is added.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }
                                if (beanIPage != null && beanIPage.size() > 0) {
                                    showComplete();
                                    int inviteNumber = data.getData().getTotalCount();
                                    // The count replaces the asterisk, so a total of 23 shows
                                    // -目前已经有23人获得奖励-.
                                    mNumberTxt.setText("-目前已经有*人获得奖励-"
                                            .replace("*", String.valueOf(inviteNumber)));
                                    // Ceiling division of the total by the page size: 23 items at
                                    // 10 per page gives (23 + 9) / 10 = 3 pages, and 20 gives 2.
                                    mTotalPage = (inviteNumber + mPageSize - 1) / mPageSize;
                                    // Load-more stays on only while pages remain, so it is off on
                                    // page 3 of 3.
                                    mRefreshLayout.setEnableLoadMore(mCurrPage < mTotalPage);
                                    mBeans.addAll(beanIPage);
                                } else {
                                    // An empty page leaves mTotalPage and the count text as they were,
                                    // and shows the empty state only when no rows are loaded.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                // Runs on both paths so an empty page still refreshes the adapter;
                                // both indicators are then stopped because this one callback
                                // serves refresh and load-more alike.
                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                // An unsuccessful response shows the error state with a retry that
                                // requests mCurrPage again.
                                post(() -> showError(layout -> {
                                    requestApi(new GetRecommendRankApi(mCurrPage, mPageSize));
                                }));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A transport failure only stops the indicators; it shows no error
                            // state and keeps mCurrPage as already advanced.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        } else if (api instanceof GetShareQrcodeApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                new ShareDialog.Builder(getContext())
                                        .setQRUrl((String) data.getData(), mShareCovers)
                                        .show();
                            }
                        }
                    });
        } else if (api instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> data) {
                            // Cleared on every response, so a failed or empty banner result leaves
                            // no earlier covers behind.
                            mShareCovers.clear();
                            if (data.isRequestSucceed()) {
                                List<ArticleBean> articleBeans = data.getData().getList();
                                if (articleBeans != null && articleBeans.size() > 0) {
                                    List<String> images = new ArrayList<>();
                                    for (ArticleBean bean : articleBeans) {
                                        images.add(bean.getImageInput());
                                    }
                                    mShareCovers.addAll(images);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
