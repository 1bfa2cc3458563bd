/*
 * Shows a paged, filterable list of team users loaded through GetTeamUserApi, with pull-to-refresh
 * and load-more. initData wires the adapter and listener and makes the first request. The refresh
 * listener and EventBus filter events then set mCurrPage and call requestTeamList, which turns the
 * filter fields into nullable API arguments. The response handler replaces or appends to mBeans
 * depending on the page, recomputes the page count and toggles load-more. EventBus registration in
 * onAttach is undone in onDestroy.
 */
package com.selmevia.app.ui.activity.mine.team.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.HandleConstant;
import com.selmevia.app.http.api.source.GetTeamUserApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.TeamUserParams;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.TeamAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.utils.MessageEvent;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TeamFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    private final String TAG = TeamFragment.class.getSimpleName();
    private StatusLayout mStatusLayout;//布局状态
    private SmartRefreshLayout mRefreshLayout;//刷新布局
    private WrapRecyclerView mRecyclerView;//团队列表
    private TeamAdapter mAdapter;//列表adapter
    /**
     * One-based page number; when it is 1, the response handler clears mBeans before adding rows.
     */
    private int mCurrPage = 1;//当前页
    private int mPageSize = 10;//每页条数
    /**
     * Starts at 0, so load-more does nothing until a response has set the page count.
     */
    private int mTotalPage;//总页数

    //参数
    private int mAuth = -1;//授权
    /**
     * For these filter fields, -1 means no filter, and requestTeamList sends null for it.
     */
    private int mReceive = -1;//领养
    private int mLevel = -1;//星级
    private int mComplete = -1;//完成任务
    /**
     * A null or empty phone is sent as null, i.e. not filtered.
     */
    private String mPhone;//手机号

    //数据
    private List<GetTeamUserApi.Bean> mBeans = new ArrayList<>();

    public static TeamFragment newInstance() {
        return new TeamFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Needed so onMessageEvent receives filter changes; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_record;
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        mAdapter = new TeamAdapter(getLifecycleActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        // First load: page 1 with every filter unset.
        requestTeamList();
    }

    /**
     * 下拉刷新，上拉加载
     */
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request. If that page is the last, load-more is
            // disabled at once, e.g. mTotalPage 3 and mCurrPage 2 requests page 3 and disables it.
            // Otherwise the indicator is simply finished so it stops spinning.
            if (mTotalPage > mCurrPage) {
                mCurrPage++;
                requestTeamList();
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Resetting to page 1 makes the response replace the list rather than append to it.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            requestTeamList();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Logger.t(TAG).i("接收值：%s", event.getCode());
        // 团队筛选条件变更
        if (event.getCode() == HandleConstant.TEAM_USER_BACK_CODE) {
            // New filters replace all old ones, and the page resets to 1 so stale rows are cleared
            // when the filtered result arrives.
            TeamUserParams userParams = (TeamUserParams) event.getData();
            mCurrPage = 1;
            mAuth = userParams.getAuthId();
            mReceive = userParams.getCultivateId();
            mLevel = userParams.getLevel();
            mComplete = userParams.getTaskId();
            mPhone = userParams.getPhone();
            requestTeamList();
        }
    }

    private void requestApi(Object paramsModel) {
        // Only GetTeamUserApi objects are sent; any other argument makes no request.
        if (paramsModel instanceof GetTeamUserApi) {
            EasyHttp.post(this)
                    .api((GetTeamUserApi) paramsModel)
                    .request(new HttpCallback<HttpData<PageData.ListBean<GetTeamUserApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<GetTeamUserApi.Bean>> result) {
                            if (result.isRequestSucceed()) {
                                List<GetTeamUserApi.Bean> beans = result.getData().getItemList();
                                // Clearing happens here, on arrival of page 1, not when the
                                // request is made.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }
                                if (beans != null && beans.size() > 0) {
                                    showComplete();
                                    int totalCount = result.getData().getTotalCount();
                                    // Ceiling division: totalCount 25 with page size 10 gives (25
                                    // + 9) / 10 = 3 pages.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                                    mRefreshLayout.setEnableLoadMore(mCurrPage < mTotalPage);
                                    mBeans.addAll(beans);
                                } else {
                                    // An empty page shows the empty state only when nothing has
                                    // been loaded, and makes the current page the last one.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                    mTotalPage = mCurrPage;
                                    mRefreshLayout.setEnableLoadMore(false);
                                }

                                // The adapter always receives the whole accumulated list, not just
                                // the new page.
                                mAdapter.setData(mBeans);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                // A response the server marks as failed shows the error layout,
                                // whose retry re-requests the current page with the current
                                // filters.
                                post(() -> showError(listener -> requestTeamList()));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Both indicators are finished so neither refresh nor load-more keeps
                            // spinning after a network failure.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    /**
     * 团队用户列表
     */
    private void requestTeamList() {
        // Each -1 sentinel becomes null for the API.
        requestApi(new GetTeamUserApi(mCurrPage, mPageSize,
                mAuth == -1 ? null : mAuth,
                mReceive == -1 ? null : mReceive,
                mLevel == -1 ? null : mLevel,
                mComplete == -1 ? null : mComplete,
                StringUtils.isEmpty(mPhone) ? null : mPhone));
    }

    @SingleClick
    @Override
    public void onClick(View v) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction uses this layout for showComplete, showEmptyOrComplete and showError.
        return mStatusLayout;
    }
}
