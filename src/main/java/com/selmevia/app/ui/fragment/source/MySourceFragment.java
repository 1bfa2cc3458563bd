/*
 * Lists the cards the user holds. On every resume it posts GetMySourceCardApi. A successful
 * non-empty response switches the status layout to its content state, records a have-card flag in
 * MMKV and fills the adapter. A successful null or empty list shows the empty state, and a failed
 * request changes nothing. The views and adapter from initView and initData are used by the
 * callback through mStatusLayout and mAdapter.
 */
package com.selmevia.app.ui.fragment.source;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.source.GetMySourceCardApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.MySourceAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.base.widget.layout.StatusLayout;

import java.util.List;

/**
 * 我的卡片列表
 */
public final class MySourceFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    private StatusLayout mStatusLayout;

    private RecyclerView mRecyclerView;

    private MySourceAdapter mAdapter;

    public static MySourceFragment newInstance() {
        return new MySourceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_my;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        mAdapter = new MySourceAdapter(getContext());

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is sent on each resume, so the list and the flag are refreshed whenever the
        // screen comes back into view.
        requestApi(new GetMySourceCardApi());
    }

    /**
     * No click listeners are registered in initView, so this handler has nothing to handle.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
    }

    private void requestApi(Object api) {
        if (api instanceof GetMySourceCardApi) {
            EasyHttp.post(this).api((IRequestApi) api).request(new HttpCallback<HttpData<List<GetMySourceCardApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<GetMySourceCardApi.Bean>> result) {
                    if (result.isRequestSucceed()) {
                        List<GetMySourceCardApi.Bean> beans = result.getData();
                        // Only a non-empty list writes the flag, and an empty one never writes
                        // false, so once set the flag keeps its value for that key.
                        if (beans != null && beans.size() > 0) {
                            showComplete();

                            // 标记已有卡片
                            MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.HAVE_CARD), true);

                            mAdapter.setData(beans);
                        } else {
                            showEmpty();
                        }
                    }
                }
            });
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction's showComplete and showEmpty act on this layout, so it must be set in
        // initView before the response arrives.
        return mStatusLayout;
    }
}
