/*
 * Screen that lists UID entries. It loads a recommended list when its data is set up, and its
 * button searches with the typed key. Both responses write into the shared mBeans list, which is
 * then handed to the adapter, and the status layout shows complete or empty depending on whether
 * results came back. Typing controls whether the search button is visible, and emptying the field
 * clears the list and requests the recommended list again. initData uses the RecyclerView found in
 * initView, and the text watcher uses the adapter created in initData.
 */
package com.selmevia.app.ui.activity.mine.UID;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.GetUidRecommendApi;
import com.selmevia.app.http.api.mine.GetUidSearchApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.adapter.mine.UidRecommendAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class UIDActivity extends BaseActivity implements StatusAction {

    /**
     * Single list instance shared by both request callbacks and the text watcher; the adapter is
     * always given this same object.
     */
    private List<GetUidRecommendApi.Bean> mBeans = new ArrayList<>();
    private ClearEditText mKeyEdt;
    private Button mBtn;
    private RecyclerView mRecyclerView;
    private UidRecommendAdapter mUidRecommendAdapter;
    private StatusLayout mStatusLayout;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, UIDActivity.class));
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Uses the opposite of the base class's status bar font choice.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_uid);
    }

    @Override
    protected void initView() {
        mKeyEdt = findViewById(R.id.mKeyEdt);
        mBtn = findViewById(R.id.mBtn);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mStatusLayout = findViewById(R.id.mStatusLayout);

        // The watcher is what shows the search button, so it stays as laid out until the first
        // edit.
        mKeyEdt.addTextChangedListener(textWatcher);

        setOnClickListener(R.id.mBtn);
    }

    @Override
    protected void initData() {
        requestApi(new GetUidRecommendApi());

        mUidRecommendAdapter = new UidRecommendAdapter(getContext());
        mRecyclerView.setAdapter(mUidRecommendAdapter);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtn:
                // The key is the raw current text, not trimmed, so surrounding spaces are sent as
                // typed.
                requestApi(new GetUidSearchApi(mKeyEdt.getEditableText().toString()));
                break;
            default:
                break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 开启请求
     */
    private void requestApi(Object requestApi) {
        // Chooses the request by runtime type; any other object sends nothing. Both branches
        // decode the response as a list of the recommend Bean type.
        if (requestApi instanceof GetUidRecommendApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) requestApi)
                    .request(new HttpCallback<HttpData<List<GetUidRecommendApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetUidRecommendApi.Bean>> data) {
                            // When isRequestSucceed is false, the list, the status view and the
                            // adapter are all left unchanged.
                            if (data.isRequestSucceed()) {
                                List<GetUidRecommendApi.Bean> mList = data.getData();
                                // Clears before the size check, so an empty result empties the
                                // screen: 3 rows shown, 0 returned, gives no rows and the empty
                                // status.
                                mBeans.clear();
                                if (mList.size() > 0) {
                                    showComplete();
                                    mBeans.addAll(mList);
                                } else {
                                    showEmpty();
                                }
                                mUidRecommendAdapter.setData(mBeans);
                            }
                        }
                    });

        } else if (requestApi instanceof GetUidSearchApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) requestApi)
                    .request(new HttpCallback<HttpData<List<GetUidRecommendApi.Bean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<GetUidRecommendApi.Bean>> data) {
                            if (data.isRequestSucceed()) {
                                List<GetUidRecommendApi.Bean> mList = data.getData();
                                // Clears only when results exist, so an empty search shows the
                                // empty status but passes the previous rows to the adapter again.
                                if (mList.size() > 0) {
                                    showComplete();
                                    mBeans.clear();
                                    mBeans.addAll(mList);
                                } else {
                                    showEmpty();
                                }
                                mUidRecommendAdapter.setData(mBeans);
                            }
                        }
                    });
        }
    }

    /**
     * 编辑文本的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;    //监听之前的文本

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs when the field becomes empty, for example after the last character is deleted.
            // It hides the button, empties the list at once and then reloads the recommended list.
            if (mKeyEdt.getEditableText().toString().length() == 0) {
                mBtn.setVisibility(View.GONE);
                mBeans.clear();
                mUidRecommendAdapter.setData(mBeans);

                requestApi(new GetUidRecommendApi());
            }

            // Any non-empty text makes the search button visible again.
            if (mKeyEdt.getEditableText().toString().length() > 0) {
                mBtn.setVisibility(View.VISIBLE);
            }
        }
    };
}
