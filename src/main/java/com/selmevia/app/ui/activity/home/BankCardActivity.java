/*
 * Shows the user's bank cards in a list, reloads them from the server on every resume, and lets
 * the user add or unbind cards. The title bar's right button toggles an edit mode that is pushed
 * into BankAdapter as its tag. Each row's unbind view sends an unbind request for that row's card.
 * All network calls go through requestApi, which picks the callback by the request's type. A
 * successful unbind shows a success dialog whose confirm button triggers another list load, so the
 * list follows the server.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetBankCardListApi;
import com.selmevia.app.http.api.home.UnbindBankCardApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.adapter.home.BankAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡
 */
public class BankCardActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private BankAdapter mAdapter;
    /**
     * Holds the cards from the latest successful load, and is emptied when that load returns none.
     */
    private List<GetBankCardListApi.Bean> mBeans = new ArrayList<>();
    /**
     * Edit mode flag, kept in step with the right title text and the adapter tag: true pairs with
     * 完成, false with 编辑.
     */
    private boolean isEdt;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, BankCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_bank_card);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        setOnClickListener(R.id.mBankCardLayout);
    }

    @Override
    protected void initData() {
        mAdapter = new BankAdapter(this);
        mAdapter.setOnChildClickListener(R.id.mUnbindTxt, onChildClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData means returning from AddEdtBankCardActivity shows
        // the list as the server now has it.
        requestApi(new GetBankCardListApi());
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBankCardLayout:
                AddEdtBankCardActivity.actionStart(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(TitleBar view) {
        // Flips edit mode and sets the title text and adapter tag to match; notifyDataSetChanged
        // then redraws every row with the new tag.
        if (!isEdt) {
            isEdt = true;
            setRightTitle("完成");
            mAdapter.setTag(true);
        } else {
            isEdt = false;
            setRightTitle("编辑");
            mAdapter.setTag(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private AbsAdapter.OnChildClickListener onChildClickListener = new AbsAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int position) {
            // The position indexes the adapter's own data, so the unbind request carries the id of
            // the card in the tapped row.
            GetBankCardListApi.Bean bean = mAdapter.getData().get(position);
            requestApi(new UnbindBankCardApi(bean.getId()));
        }
    };

    /**
     * 申请网络请求
     *
     * @param request
     */
    private void requestApi(Object request) {
        // Dispatches on the request's runtime type; a request of any other type sends nothing.
        if (request instanceof GetBankCardListApi) {
            EasyHttp.post(this).api((IRequestApi) request)
                    .request(new HttpCallback<HttpData<List<GetBankCardListApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetBankCardListApi.Bean>> data) {
                            if (data.isRequestSucceed()) {
                                List<GetBankCardListApi.Bean> result = data.getData();
                                // Only a succeeded response changes the list. When it returns no
                                // cards, the adapter still receives the result, but edit mode is
                                // left as it was.
                                mBeans.clear();
                                if (result != null && result.size() > 0) {
                                    mBeans.addAll(result);
                                    // A non-empty reload always leaves edit mode, resetting the
                                    // title and the tag to match.
                                    isEdt = false;
                                    setRightTitle("编辑");
                                    mAdapter.setTag(false);
                                }
                                mAdapter.setData(result);
                            }
                        }
                    });
        } else if (request instanceof UnbindBankCardApi) {
            EasyHttp.post(this).api((IRequestApi) request)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                // The list is not reloaded until the dialog's confirm callback
                                // fires.
                                new StatusDialog.Builder(BankCardActivity.this.getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "解绑成功")
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                requestApi(new GetBankCardListApi());
                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Failures end as a toast of the exception message, after the base
                            // callback's own handling.
                            BankCardActivity.this.toast(e.getMessage());
                        }
                    });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base activity chooses for the status bar text colour.
        return !super.isStatusBarDarkFont();
    }

}
