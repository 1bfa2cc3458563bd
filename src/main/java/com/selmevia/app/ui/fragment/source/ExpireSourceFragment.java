/*
 * Lists the user's expired cards. On every resume it posts GetExpireSourceCardApi. A successful
 * non-empty response switches the status layout to its content state and passes the list to the
 * adapter. A successful null or empty list shows the empty state, and a failed request changes
 * neither. initView and initData must have run before the callback, since it uses mStatusLayout
 * through StatusAction and mAdapter.
 */
package com.selmevia.app.ui.fragment.source;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.source.GetExpireSourceCardApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.ExpireSourceAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;

import java.util.List;

/**
 * 已过期的卡片列表
 */
public final class ExpireSourceFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    private StatusLayout mStatusLayout;

    private RecyclerView mRecyclerView;

    private ExpireSourceAdapter mAdapter;

    public static ExpireSourceFragment newInstance() {
        return new ExpireSourceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_expire;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        mAdapter = new ExpireSourceAdapter(getContext());

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is sent on each resume, so the list is refreshed whenever the screen comes
        // back into view.
        requestApi(new GetExpireSourceCardApi());
    }

    /**
     * No click listeners are registered in initView, so nothing reaches this handler.
     */
    @SingleClick
    @Override
    public void onClick(View v) {

    }

    private void requestApi(Object api) {
        if (api instanceof GetExpireSourceCardApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData<List<GetExpireSourceCardApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<GetExpireSourceCardApi.Bean>> result) {
                    if (result.isRequestSucceed()) {
                        List<GetExpireSourceCardApi.Bean> beans = result.getData();
                        if (beans != null && beans.size() > 0) {
                            // Calling showComplete first lets a non-empty result replace an empty
                            // state left by an earlier response.
                            showComplete();

                            mAdapter.setData(beans);
                        } else {
                            // 无数据
                            showEmpty();
                        }
                    }
                }
            });
        }
    }

    /**
     * StatusAction's showComplete and showEmpty act on this layout, so it must be set in initView
     * before any response arrives.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
