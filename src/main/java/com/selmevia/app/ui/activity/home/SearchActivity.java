/*
 * Lets the user type a keyword and load matching orders from the server into a list. A text
 * watcher shows the search button only while the field has text, stores that text as the search
 * key, and empties the list when the field is cleared. Tapping the button posts a
 * GetOrderSearchApi request with the key. Its callback refills the shared bean list, switches the
 * status layout between content and empty views, and passes the list to the adapter.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetOrderSearchApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ReleaseOrderBean;
import com.selmevia.app.ui.adapter.home.SearchOrderAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements StatusAction {

    /**
     * The one list handed to the adapter on every update; the text watcher and the search callback
     * both clear and refill this same instance rather than creating a new one.
     */
    private List<ReleaseOrderBean> mBeans = new ArrayList<>();

    private ClearEditText mKeyEdt;
    private ShapeButton mBtn;

    private StatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;

    private SearchOrderAdapter mAdapter;

    public static void actionStart(Activity activity){
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    public void setContentView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_search);
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mKeyEdt = findViewById(R.id.mKeyEdt);
        mBtn = findViewById(R.id.mBtn);

        // The watcher uses mAdapter, which is assigned in initData, so the adapter must exist
        // before the first edit reaches it.
        mKeyEdt.addTextChangedListener(textWatcher);

        setOnClickListener(R.id.mBtn);
    }



    @Override
    protected void initData() {
        mAdapter = new SearchOrderAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The query sent on the next tap: the field's text whenever it is non-empty, and reset to
     * empty when the field is cleared.
     */
    private String mSearchKey = "";
    private TextWatcher textWatcher = new TextWatcher() {

        // Holds the text as passed to beforeTextChanged, read by the first check in
        // afterTextChanged.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (temp.length() > 0) {
                mBtn.setVisibility(View.VISIBLE);
            } else {
                mBtn.setVisibility(View.GONE);
                mBeans.clear();
                mAdapter.setData(mBeans);
            }

            // These checks on the field's current content run last, so they settle the button and
            // the key. For example, deleting the final character gives length 0, which hides the
            // button, clears the list and resets the key.
            if (mKeyEdt.getEditableText().toString().length() == 0) {
                mBtn.setVisibility(View.GONE);
                mBeans.clear();
                mAdapter.setData(mBeans);
                mSearchKey = "";
            }
            if (mKeyEdt.getEditableText().toString().length() > 0) {
                mBtn.setVisibility(View.VISIBLE);
                mSearchKey = mKeyEdt.getEditableText().toString();
            }
        }
    };

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.mBtn) {
            // The button is hidden while the field is empty, so the key sent here normally matches
            // the visible text.
            requestApi(new GetOrderSearchApi(mSearchKey));
        }
    }

    private void requestApi(Object api) {
        // Only GetOrderSearchApi is handled; any other object sends nothing.
        if (api instanceof GetOrderSearchApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ReleaseOrderBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ReleaseOrderBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<ReleaseOrderBean> lists = result.getData().getItemList();
                                // Old results are dropped before branching, so an empty response
                                // shows the empty status view with no stale orders behind it.
                                mBeans.clear();
                                if (lists != null && lists.size() > 0) {
                                    showComplete();
                                    mBeans.addAll(lists);
                                } else {
                                    showEmpty();
                                }

                                // Runs in both branches, so the adapter reflects either the
                                // refilled list or the cleared one.
                                mAdapter.setData(mBeans);
                            }

                        }
                    });
        }
    }

    @NonNull
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }
}
