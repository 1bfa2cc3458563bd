/*
 * Builds a trading home screen showing the user's asset balances, a notice marquee, a horizontal
 * beginner-guide row and a common-problem list, plus menu entries that open related screens.
 * initData fires three GET requests for article lists and wires the two adapters, while onResume
 * posts an assets request each time the screen comes back to the foreground. A single requestApi
 * method picks the HTTP verb and the response handling from the request object's type. Each
 * callback writes into the views found in initView or the adapters made in initData. Taps go
 * through onClick, which maps view ids to target activities.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.common.GetNoticesApi;
import com.selmevia.app.http.api.home.GetBeginnerGuideApi;
import com.selmevia.app.http.api.home.GetCommonProblemApi;
import com.selmevia.app.http.api.home.GetMyAssetsApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.activity.home.order.activity.OrderActivity;
import com.selmevia.app.ui.adapter.home.BeginnerGuideAdapter;
import com.selmevia.app.ui.adapter.home.CommonProblemAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.widget.MarqueeTextView;

import java.util.List;

public class TradeActivity extends BaseActivity {

    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity, TradeActivity.class));
    }

    /**
     * Receives the notice list through setTextArrays once the notices request returns a non-empty
     * list.
     */
    private MarqueeTextView mNoticeMarquee;
    /**
     * This and the next two balance views are refilled from GetMyAssetsApi on every resume.
     */
    private TextView mTotalTxt;
    private TextView mFrozenTxt;
    private TextView mLockTxt;

    private RecyclerView mRecyclerView;
    private RecyclerView mBeginnerGuideRecyclerView;
    private BeginnerGuideAdapter mBeginnerGuideAdapter;
    private CommonProblemAdapter mCommonProblemAdapter;

    @Override
    public void setContentView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade);
    }

    @Override
    protected void initView() {
        mNoticeMarquee = findViewById(R.id.mNoticeMarquee);
        mTotalTxt = findViewById(R.id.mTotalTxt);
        mFrozenTxt = findViewById(R.id.mFrozenTxt);
        mLockTxt = findViewById(R.id.mLockTxt);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mBeginnerGuideRecyclerView = findViewById(R.id.mBeginnerGuideRecyclerView);

        // All eight ids are routed to onClick, where mMenuPayTxt and mTransactionLayout open the
        // same screen.
        setOnClickListener(R.id.mMenuReleaseTxt, R.id.mMenuOrderTxt, R.id.mMenuPayTxt, R.id.mMenuExchangeTxt,
                R.id.mMenuUnsealTxt, R.id.mTransactionLayout, R.id.mGuideLayout, R.id.mProblemLayout);
    }

    @Override
    protected void initData() {

        // Each article request carries a fixed numeric argument. All three return a page of
        // ArticleBean and differ only in which view receives the list.
        requestApi(new GetNoticesApi(826));
        requestApi(new GetCommonProblemApi(836));
        requestApi(new GetBeginnerGuideApi(837));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the beginner guides out as one sideways-scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mBeginnerGuideAdapter = new BeginnerGuideAdapter(getContext());
        mBeginnerGuideRecyclerView.setAdapter(mBeginnerGuideAdapter);
        mBeginnerGuideRecyclerView.setLayoutManager(manager);
        mCommonProblemAdapter = new CommonProblemAdapter(getContext());
        mRecyclerView.setAdapter(mCommonProblemAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume rather than once, so the balances are reloaded after returning
        // from screens opened by the menu.
        requestApi(new GetMyAssetsApi());
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mMenuReleaseTxt: ReleaseOrderActivity.actionStart(getActivity()); break;
            case R.id.mMenuUnsealTxt: TransactionTaskActivity.actionStart(getActivity()); break;
            case R.id.mMenuOrderTxt: OrderActivity.actionStart(getActivity()); break;
            case R.id.mMenuExchangeTxt: ExchangeActivity.actionStart(getActivity()); break;
            // With no break, the pay entry falls through to the next case and also opens
            // TransactionActivity.
            case R.id.mMenuPayTxt:;
            case R.id.mTransactionLayout: TransactionActivity.actionStart(getActivity()); break;
            // Passes 0 for the problem entry and 1 for the guide entry, so one activity serves
            // both.
            case R.id.mProblemLayout: CommonProblemActivity.actionStart(getActivity(),0); break;
            case R.id.mGuideLayout: CommonProblemActivity.actionStart(getActivity(),1); break;
        }
    }

    /**
     * Dispatches on the concrete request type: the assets request is sent as POST and the three
     * article requests as GET. An object of any other type sends nothing.
     */
    private void requestApi(Object api){
        if (api instanceof GetMyAssetsApi){
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetMyAssetsApi.Bean>>(this){
                        @Override
                        public void onSucceed(HttpData<GetMyAssetsApi.Bean> result) {
                            if (result.isRequestSucceed()){
                                GetMyAssetsApi.Bean bean = result.getData();
                                // stripTrailingZeros followed by toPlainString removes padding
                                // zeros without switching to exponent form. For example, 12.500
                                // shows as 12.5, and 100.00 shows as 100 rather than 1E+2.
                                mTotalTxt.setText(bean.getTotal().stripTrailingZeros().toPlainString());
                                mFrozenTxt.setText(bean.getFrozen().stripTrailingZeros().toPlainString());
                                mLockTxt.setText(bean.getLock().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetNoticesApi){
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this){
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> result) {
                            if (result.isRequestSucceed()){
                                List<ArticleBean> mList = result.getData().getList();
                                // A null or empty list leaves the marquee unchanged, so it keeps
                                // whatever it showed before.
                                if (mList!=null && mList.size()>0){
                                    mNoticeMarquee.setTextArrays(mList);
                                }
                            }
                        }
                    });
        } else if (api instanceof GetCommonProblemApi){
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<ArticleBean> mList = result.getData().getList();
                                if (mList != null && mList.size() > 0) {
                                    // As with the marquee, the adapter's data is replaced only by
                                    // a non-empty list, so an empty response keeps the previous
                                    // items.
                                    mCommonProblemAdapter.setData(mList);
                                }
                            }
                        }
                    });
        } else if (api instanceof GetBeginnerGuideApi){
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<ArticleBean> mList = result.getData().getList();
                                if (mList != null && mList.size() > 0) {
                                    // The same non-empty rule applies to the guide row.
                                    mBeginnerGuideAdapter.setData(mList);
                                }
                            }
                        }
                    });
        }

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's status bar font choice for this screen.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        TradeSettingActivity.actionStart(getActivity());
    }
}
