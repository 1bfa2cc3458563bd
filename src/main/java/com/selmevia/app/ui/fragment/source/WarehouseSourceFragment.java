/*
 * Shows the user's resource warehouse as a list in which each row can open a detail dialog or be
 * exchanged. Each onResume posts GetSourceWarehouseApi through requestApi, which either fills the
 * adapter or switches the status layout to its empty state. An exchange opens SafeDialog for two
 * codes, then PayPasswordDialog for a password, and only then posts GetExchangeCardApi. A
 * successful exchange reloads the list and, once its dialog is confirmed, posts EXCHANGE_SUCCESS
 * on the default EventBus.
 */
package com.selmevia.app.ui.fragment.source;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.action.StatusAction;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.HandleConstant;
import com.selmevia.app.http.api.source.GetExchangeCardApi;
import com.selmevia.app.http.api.source.GetSourceWarehouseApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.adapter.source.SourceWarehouseAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.SafeDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.ui.dialog.source.TaskDetailDialog;
import com.selmevia.app.ui.fragment.SourceFragment;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.MessageEvent;
import com.selmevia.base.widget.layout.StatusLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *    desc   : 资源仓库
 */
public final class WarehouseSourceFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    private final String TAG = SourceFragment.class.getSimpleName();

    public static WarehouseSourceFragment newInstance() {
        return new WarehouseSourceFragment();
    }

    private StatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created in initData and read by both the click listener and the list callback, so neither
     * may run before initData.
     */
    private SourceWarehouseAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_warehouse;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        // Relies on initView having already found mRecyclerView, because the adapter is attached
        // to it at the end of this method. The detail area and the exchange button share one
        // listener, which branches on the view id.
        mAdapter = new SourceWarehouseAdapter(getContext());
        mAdapter.setOnChildClickListener(R.id.mDetailLayout, onChildClickListener);
        mAdapter.setOnChildClickListener(R.id.mExchangeBtn, onChildClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this fragment always
        // re-queries the list.
        requestApi(new GetSourceWarehouseApi());
    }

    private final AbsAdapter.OnChildClickListener onChildClickListener = new AbsAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int position) {
            // The row's bean is read once here and captured by the dialog callbacks below, so an
            // exchange uses this row's id, title, consume and liveness even if the list is
            // reloaded while the dialogs are open.
            GetSourceWarehouseApi.Bean bean = mAdapter.getData().get(position);
            switch (childView.getId()) {
                case R.id.mDetailLayout:
                    new TaskDetailDialog.Builder(getContext()).setData(bean)
                            .setCanceledOnTouchOutside(false)
                            .show();
                    break;
                case R.id.mExchangeBtn:
                    // The exchange is gated by two dialogs in sequence: the password dialog opens
                    // only from SafeDialog's onConfirm, and the request is sent only from the
                    // password dialog's onCompleted, so any other way out of either dialog sends
                    // nothing.
                    new SafeDialog.Builder(getContext())
                            .setType(2)
                            .setListener(new SafeDialog.OnListener() {
                                @Override
                                public void onConfirm(AbsDialog dialog, final String mIdCadCode, final String mCodeStr) {
                                    new PayPasswordDialog.Builder(getContext())
                                            .setListener(new PayPasswordDialog.OnListener() {
                                                @Override
                                                public void onCompleted(AbsDialog dialog, final String mPayPassword) {
                                                    // mCodeStr is passed before mIdCadCode, the reverse
                                                    // of the order onConfirm receives them, so keep this
                                                    // order if either signature changes.
                                                    requestApi(new GetExchangeCardApi(bean.getId(), bean.getTitle(), bean.getConsume(), bean.getLiveness(), mCodeStr, mIdCadCode, mPayPassword));
                                                }
                                            }).show();
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * Dispatches on the runtime type of api, and an object that is neither request type is ignored
     * without a call.
     */
    private void requestApi(Object api) {
        if (api instanceof GetSourceWarehouseApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<List<GetSourceWarehouseApi.Bean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<List<GetSourceWarehouseApi.Bean>> data) {
                            // When isRequestSucceed is false the view stays as it was, since
                            // neither showComplete nor showEmpty runs. A null or empty list shows
                            // the empty state, and a non-empty one shows the content and replaces
                            // the adapter data.
                            if (data.isRequestSucceed()) {
                                List<GetSourceWarehouseApi.Bean> bean = data.getData();
                                if (bean != null && bean.size() > 0) {
                                    showComplete();
                                    mAdapter.setData(bean);
                                } else {
                                    showEmpty();
                                }
                            }
                        }
                    });
        } else if (api instanceof GetExchangeCardApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {

                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                // The reload starts before the success dialog opens, so the list
                                // refreshes behind it.
                                requestApi(new GetSourceWarehouseApi());
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "兑换成功")
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                Logger.t(TAG).i("发送接收值：%s", HandleConstant.EXCHANGE_SUCCESS);
                                                // Subscribers learn of the exchange only after the
                                                // user confirms the dialog, and the event carries
                                                // the EXCHANGE_SUCCESS key with a null payload.
                                                EventBus.getDefault().post(new MessageEvent<String>(HandleConstant.EXCHANGE_SUCCESS, null));
                                            }
                                        }).show();
                            } else {
                                // A rejection from the server shows the server's message in a tip
                                // dialog, with no listener and no reload.
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, data.getMessage())
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // super.onFail runs the callback's own failure handling before the tip
                            // dialog shows the exception's message.
                            super.onFail(e);
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }
                    });
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
