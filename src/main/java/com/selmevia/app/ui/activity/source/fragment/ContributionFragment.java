/*
 * Shows a paged list of contribution records. initData creates the adapter with tag 2, wires
 * pull-to-refresh and load-more, and asks for page one. The listener and the response callback
 * share mCurrPage, mTotalPage and the accumulated mBeans: refresh resets to page 1, load-more
 * moves ahead one page, and each successful response clears the list for page 1 or appends to it
 * before handing it to the adapter. An unsuccessful response shows an error layout whose retry
 * asks for the current page again. Clicks pass through a single-click guard that drops a repeat on
 * the same view inside the annotated interval.
 */
package com.selmevia.app.ui.activity.source.fragment;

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
import com.selmevia.app.aop.SingleClickAspect;
import com.selmevia.app.http.api.source.GetContributionRecordApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.IntegralSourceContributionRecordBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.IntegralSourceContributionRecordAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

public final class ContributionFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    /**
     * Created once when the class loads and used by each onClick call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private WrapRecyclerView mRecyclerView;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based number of the most recently requested page. It changes when the request is sent, not
     * when the response arrives.
     */
    private int mCurrPage = 1;
    /**
     * Sent with every request and used to turn the total count into mTotalPage.
     */
    private int mPageSize = 10;
    /**
     * Stays 0 until a non-empty page arrives, so load-more before that only finishes the footer.
     */
    private int mTotalPage;
    /**
     * Rows gathered across pages. The same list instance goes to the adapter on each success.
     */
    private List<IntegralSourceContributionRecordBean> mBeans = new ArrayList<>();
    private IntegralSourceContributionRecordAdapter mAdapter;
    /**
     * Filled in on the first click by anno$0.
     */
    private static /* synthetic */ Annotation anno$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ContributionFragment.java", ContributionFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.selmevia.app.ui.activity.source.fragment.ContributionFragment", "android.view.View", "v", "", "void"), 71);
    }

    public static ContributionFragment newInstance() {
        return new ContributionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_record;
    }

    @Override
    protected void initView() {
        // initData uses these views, so initView must run before it.
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        mAdapter = new IntegralSourceContributionRecordAdapter(getLifecycleActivity());
        // Tag 2 sets this list apart from IntegralFragment's, which passes 0; the adapter decides
        // what the tag changes.
        mAdapter.setTag(2);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        // Page one loads right away, without waiting for a pull gesture.
        requestApi(new GetContributionRecordApi(mCurrPage, mPageSize));
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Moves ahead only while more pages are known. For example, with 25 records in pages
            // of 10 (3 pages), a load-more at page 2 asks for page 3.
            if (mTotalPage > mCurrPage) {
                mCurrPage = mCurrPage + 1;
                requestApi(new GetContributionRecordApi(mCurrPage, mPageSize));
                // Load-more is switched off as soon as the last page is requested, before its
                // response arrives.
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // No page left to fetch, so the footer is only stopped.
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mCurrPage = 1;
            // Load-more may have been switched off at the last page, so it is switched back on.
            // Old rows stay on screen until the page-1 response clears them.
            mRefreshLayout.setEnableLoadMore(true);
            requestApi(new GetContributionRecordApi(mCurrPage, mPageSize));
        }
    };

    private void requestApi(Object obj) {
        // Any other request type is ignored.
        if (obj instanceof GetContributionRecordApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) obj)
                    .request(new HttpCallback<HttpData<PageData.ListBean<IntegralSourceContributionRecordBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<IntegralSourceContributionRecordBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<IntegralSourceContributionRecordBean> itemList = result.getData().getItemList();
                                // Tested against mCurrPage when the response arrives, so page one
                                // replaces the list and later pages add to it.
                                if (mCurrPage == 1) {
                                    mBeans.clear();
                                }
                                if (itemList != null && itemList.size() > 0) {
                                    showComplete();
                                    int totalCount = result.getData().getTotalCount();
                                    // Ceiling division: 25 records give (25 + 9) / 10 = 3 pages,
                                    // and 20 records give 29 / 10 = 2 pages.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                                    // At page 3 of 3 this switches load-more off; at page 2 of 3
                                    // it stays on.
                                    mRefreshLayout.setEnableLoadMore(mCurrPage < mTotalPage);
                                    mBeans.addAll(itemList);
                                } else {
                                    // An empty page shows the empty layout only when nothing is
                                    // gathered. An empty page 1 right after the clear shows it,
                                    // while an empty later page keeps the existing rows.
                                    showEmptyOrComplete(mBeans.isEmpty());
                                }
                                mAdapter.setData(mBeans);
                                // Both are finished because the callback cannot tell whether a
                                // refresh or a load-more started the request.
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                // The retry asks for mCurrPage, which load-more may already have
                                // moved past the last loaded page.
                                post(() -> showError(listener -> {
                                    requestApi(new GetContributionRecordApi(mCurrPage, mPageSize));
                                }));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base handling runs first, and then the header and footer are
                            // stopped so they do not keep spinning.
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            // The view is the join point's only argument, and so it is the only argument in the
            // guard's key.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint, (SingleClick) anno$0());
        } catch (Throwable throwable) {
            // Lets a checked exception from anno$0 leave without wrapping.
            throw rethrow$(throwable);
        }
    }

    private static final /* synthetic */ void onClick_aroundBody0(ContributionFragment contributionFragment, View v, JoinPoint joinPoint) {
    }

    /**
     * Drops a click on the same method with the same arguments that comes within the configured interval.
     */
    private static final /* synthetic */ void onClickAdvice(ContributionFragment contributionFragment, View v, JoinPoint thisJoinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint, SingleClick singleClick) {
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        // The key starts with the class and method names, so it never matches a click key from
        // another class.
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                builder.append(", ");
            }
            // Each argument is added in its string form, so two different views give different
            // keys unless their strings are equal.
            builder.append(args[i]);
        }
        String key = builder.append(")").toString();
        long time = System.currentTimeMillis();

        long lastTime = SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(aspect);
        long intervalTime = time - lastTime;
        String lastTag = SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(aspect);
        // A click on another view within the interval still passes, because its key differs.
        if (intervalTime < singleClick.value() && key.equals(lastTag)) {
            Logger.t("SingleClick").i("%s 毫秒内发生快速点击：%s", singleClick.value(), key);
            // Returning here skips the body and leaves the stored time and key untouched.
            return;
        }
        // Storing before the body runs means a click during the body is measured against this one.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(aspect, time);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(aspect, key);
        onClick_aroundBody0(contributionFragment, v, joinPoint);
    }

    private static /* synthetic */ Annotation anno$0() throws NoSuchMethodException {
        if (anno$0 == null) {
            // Reflection runs only while the cache is null.
            anno$0 = ContributionFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
        }
        return anno$0;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is never checked at run time, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
