/*
 * Runs a search screen for entries of one category. The category arrives as the "type" extra, is
 * handed to both adapters and is sent with every search request. Typing toggles the search button,
 * and emptying the box clears the results. Pressing search hides the history and recommendation
 * area, resets to page 1 and posts a GetSearchApi request. Results fill a three-column grid backed
 * by one shared list, mMovieBeans, which page 1 replaces and later pages extend. mCurrPage,
 * mTotalPage and the load-more flag together decide whether another page is fetched, and tapping a
 * result opens VodActivity.
 */
package com.selmevia.app.ui.activity.mine.entertainment.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.movie.GetSearchApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.MovieBean;
import com.selmevia.app.ui.adapter.mine.MovieHistoryTagAdapter;
import com.selmevia.app.ui.adapter.mine.MovieSearchAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.layout.WrapRecyclerView;
import com.selmevia.base.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements StatusAction {

    /**
     * Starts the screen with the category stored under the "type" key, which initData reads back
     * into mCategory.
     */
    public static void actionStart(Context context, String category) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", category);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StatusLayout mHintLayout;
    private LinearLayout mHistoryLayout;
    private LinearLayout mRecommendLayout;
    private RecyclerView mHistoryRecyclerView;
    private RecyclerView mRecommendRecyclerView;
    private NestedScrollView mReHisAdLayout;
    private SmartRefreshLayout mRefreshLayout;
    private ClearEditText mSearchEdt;
    private TextView mSearchButton;
    private WrapRecyclerView mRecyclerView;
    private String mCategory;
    /**
     * The 1-based index of the last page requested. onLoadMore advances it before that page's
     * response arrives, and each new search resets it to 1.
     */
    private int mCurrPage = 1;
    /**
     * Derived from the server's total count in requestApi. It stays zero until the first non-empty
     * result, so onLoadMore fetches nothing before then.
     */
    private int mTotalPage;
    private int mPageSize = 12;
    private MovieHistoryTagAdapter mMovieHistoryTagAdapter;
    private MovieSearchAdapter mMovieAdapter;
    /**
     * The activity owns this single list and passes it to mMovieAdapter on every update. It is
     * cleared for a new search or an emptied box and extended once per page.
     */
    private List<MovieBean> mMovieBeans = new ArrayList<>();

    @Override
    public void setContentView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_movie_search);
    }

    @Override
    protected void initView() {
        mHistoryLayout = findViewById(R.id.mHistoryLayout);
        mRecommendLayout = findViewById(R.id.mRecommendLayout);
        mHistoryRecyclerView = findViewById(R.id.mHistoryRecyclerView);
        mRecommendRecyclerView = findViewById(R.id.mRecommendRecyclerView);
        mReHisAdLayout = findViewById(R.id.mReHisAdLayout);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mHintLayout = findViewById(R.id.mHintLayout);
        mSearchEdt = findViewById(R.id.mSearchEdt);
        mSearchButton = findViewById(R.id.mSearchButton);

        // Only load-more paging is used. Pull-down refresh stays off, which is why onRefresh has
        // no body.
        mRefreshLayout.setEnableRefresh(false);
        mSearchEdt.addTextChangedListener(textWatcher);

        setOnClickListener(R.id.mSearchButton, R.id.mDeleteView);
    }

    @Override
    protected void initData() {
        mCategory = getString("type");

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mHistoryRecyclerView.setLayoutManager(flexboxLayoutManager);
        mMovieHistoryTagAdapter = new MovieHistoryTagAdapter(this);
        // Both adapters get the same category through setTag and share one click listener, which
        // tells them apart by RecyclerView id.
        mMovieHistoryTagAdapter.setTag(mCategory);
        mMovieHistoryTagAdapter.setOnItemClickListener(onItemClickListener);
        mHistoryRecyclerView.setAdapter(mMovieHistoryTagAdapter);

        // Results are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mMovieAdapter = new MovieSearchAdapter(this);
        mMovieAdapter.setTag(mCategory);
        mMovieAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mMovieAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHistoryData();
    }

    private void getHistoryData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.mSearchButton) {
            // A new query starts over at page 1 and re-enables load-more, since the previous query
            // may have switched it off after reaching its last page.
            mCurrPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
            // The status and results views come forward while the history and recommendation
            // scroll area is hidden.
            mHintLayout.setVisibility(View.VISIBLE);
            mReHisAdLayout.setVisibility(View.GONE);
            requestApi(new GetSearchApi(mPageSize, mCurrPage, mSearchEdt.getEditableText().toString(), mCategory));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after){
            temp = s;
        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count){
        }

        // Button visibility ends up following the current text, because the last two checks read
        // the editable itself and override whatever the temp branch set. Emptying the box hides
        // the button, empties mMovieBeans and pushes the empty list to the adapter.
        @Override
        public void afterTextChanged (Editable arg0){
            if (temp.length() > 0) {
                mSearchButton.setVisibility(View.VISIBLE);
            } else {
                mSearchButton.setVisibility(View.GONE);
                mMovieBeans.clear();
                mMovieAdapter.setData(mMovieBeans);
                getHistoryData();
            }
            if (mSearchEdt.getEditableText().toString().length() == 0) {
                mSearchButton.setVisibility(View.GONE);
                mMovieBeans.clear();
                mMovieAdapter.setData(mMovieBeans);
                getHistoryData();
            }
            if (mSearchEdt.getEditableText().toString().length() > 0) {
                mSearchButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Worked case: with mTotalPage 3 and mCurrPage 2, page 3 is requested and load-more is
            // switched off at once. The footer therefore cannot ask past the last page while that
            // response is pending.
            if (mTotalPage > mCurrPage) {
                mCurrPage = mCurrPage + 1;
                requestApi(new GetSearchApi(mPageSize, mCurrPage, mSearchEdt.getEditableText().toString(), mCategory));
                if (mTotalPage == mCurrPage) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // No further page exists, so only the footer's loading state is ended.
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        }
    };

    private AbsAdapter.OnItemClickListener onItemClickListener = new AbsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Only clicks in the result grid open a detail screen. The position indexes the
            // adapter's current data, which comes from mMovieBeans.
            if (recyclerView.getId() == R.id.mRecyclerView) {
                VodActivity.actionStart(getContext(), mMovieAdapter.getData().get(position).getId(), mCategory);
            }
        }
    };

    private void requestApi(Object api) {
        // Accepts any object but issues a request only for GetSearchApi, passing this activity
        // both to EasyHttp and to the callback.
        if (api instanceof GetSearchApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<MovieBean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<MovieBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<MovieBean> itemList = result.getData().getItemList();
                                // Page 1 replaces the old results, and later pages are appended to
                                // them.
                                if (mCurrPage == 1) {
                                    mMovieBeans.clear();
                                }
                                if (itemList != null && itemList.size() > 0) {
                                    showComplete();
                                    int totalCount = result.getData().getTotalCount();
                                    // Ceiling division: a total of 25 with page size 12 gives (25
                                    // + 11) / 12 = 3 pages, and a total of 24 gives 2.
                                    mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                                    // Reaching or passing the last page turns load-more off. This
                                    // also covers a first page that already holds every result.
                                    if (mCurrPage >= mTotalPage) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    mMovieBeans.addAll(itemList);
                                } else {
                                    // An empty page keeps any items already loaded and shows the empty
                                    // state only when there are none. It leaves mTotalPage unchanged.
                                    showEmptyOrComplete(mMovieBeans.isEmpty());
                                }
                                mMovieAdapter.setData(mMovieBeans);
                                mRefreshLayout.finishLoadMore();
                            }
                            // Runs whether or not the server reported success, so the load-more
                            // footer is stopped in both cases.
                            mRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // A failed request also ends the footer's loading state.
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies mHintLayout as the StatusLayout for StatusAction. The search button makes this
        // layout visible before each new query.
        return mHintLayout;
    }
}
