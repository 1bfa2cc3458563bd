/*
 * Shows the details of one order passed in through the intent and lets the user revoke it after
 * entering a pay password. actionStart stores the order under the extra key "bean". initView binds
 * the rows and registers the two clickable views, and initData reads the order back and fills the
 * rows. onClick either copies the order number or opens the password dialog. The completed
 * password flows into requestApi, which posts the revoke request and reports the outcome in a
 * status dialog; the page closes only after the user confirms a success dialog.
 */
package com.selmevia.app.ui.activity.home.order.activity.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetPayListApi;
import com.selmevia.app.http.api.home.InsetBuyRevokeOrderApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.OrderBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;

import java.util.List;

/**
 * desc   : 订单待完成详情
 */
public class PendingOrderDetailActivity extends BaseActivity {

    /**
     * Detail rows; each value is written as the row's right-hand text in initData.
     */
    private SettingLayout mTotalPriceLayout;
    private SettingLayout mUnitPriceLayout;
    private SettingLayout mNumberLayout;
    private SettingLayout mOrderNoLayout;
    private SettingLayout mTimeLayout;

    /**
     * Order read from the intent in initData; later supplies the order number for both the copy
     * action and the revoke request.
     */
    OrderBean mBean;

    /**
     * The bean is stored under "bean", the same key initData reads. The new-task flag is added for
     * non-Activity contexts, since Android requires it to start an activity from one.
     */
    @DebugLog
    public static void actionStart(Context context, OrderBean bean) {
        Intent intent = new Intent(context, PendingOrderDetailActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void setContentView(Bundle bundle) {
        setContentView(R.layout.activity_order_detail_buy_pending);
    }

    @Override
    protected void initView() {
        mTotalPriceLayout = findViewById(R.id.mTotalPriceLayout);
        mUnitPriceLayout = findViewById(R.id.mUnitPriceLayout);
        mNumberLayout = findViewById(R.id.mNumberLayout);
        mOrderNoLayout = findViewById(R.id.mOrderNoLayout);
        mTimeLayout = findViewById(R.id.mTimeLayout);

        // Only the action button and the order-number row send clicks to onClick.
        setOnClickListener(R.id.mBtn, R.id.mOrderNoLayout);
    }

    @Override
    protected void initData() {
        // Expects the extra written by actionStart; the lines below dereference mBean and its
        // amount fields directly.
        mBean = getSerializable("bean");
        // stripTrailingZeros removes padding and toPlainString avoids exponent notation, so 12.500
        // shows as "12.5" and 100.00 as "100" rather than "1E+2".
        mTotalPriceLayout.setRightText(mBean.getTotalPrice().stripTrailingZeros().toPlainString());
        mUnitPriceLayout.setRightText(mBean.getUnitPrice().stripTrailingZeros().toPlainString());
        mNumberLayout.setRightText(mBean.getKbNumber().stripTrailingZeros().toPlainString());
        mOrderNoLayout.setRightText(mBean.getOrderNo());
        mTimeLayout.setRightText(mBean.getCreateTimeValue());
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mOrderNoLayout:
                // Copies the displayed text, which initData set to the bean's order number.
                StringUtils.copyText(getContext(), mOrderNoLayout.getRightText().toString());
                break;
            case R.id.mBtn:
                // The revoke request is sent only when the dialog reports a completed password,
                // and that password is passed to the request unchanged.
                new PayPasswordDialog.Builder(getContext())
                        .setListener(new PayPasswordDialog.OnListener() {

                            @Override
                            public void onCompleted(AbsDialog dialog, String password) {
                                requestApi(new InsetBuyRevokeOrderApi(mBean.getOrderNo(), password));
                            }

                        })
                        .show();
                break;
            default:break;
        }
    }

    /**
     * 请求数据
     */
    final void requestApi(Object data) {
        // Only the revoke request is handled; any other object passed in is ignored.
        if (data instanceof InsetBuyRevokeOrderApi) {
            EasyHttp.post(this).api((IRequestApi) data).request(new HttpCallback<HttpData<List<GetPayListApi.Bean>>>(this) {

                @Override
                public void onSucceed(HttpData<List<GetPayListApi.Bean>> result) {
                    // Success shows a confirmation dialog, and the activity finishes only from
                    // that dialog's confirm callback.
                    if (result.isRequestSucceed()) {
                        new StatusDialog.Builder(getContext())
                                .setData(R.mipmap.common_dialog_successe_icon, "撤销成功")
                                .setListener(new StatusDialog.OnListener() {

                                    @Override
                                    public void onConfirm(AbsDialog dialog) {
                                        finish();
                                    }
                                }).show();
                    } else {
                        // A server-side rejection shows the returned message and leaves the page
                        // open, so the user can retry.
                        new StatusDialog.Builder(getContext())
                                .setData(R.mipmap.common_dialog_tips_icon, result.getMessage())
                                .show();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // The base failure handling runs first, then the exception message is shown in
                    // a dialog.
                    super.onFail(e);
                    new StatusDialog.Builder(getContext())
                            .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                            .show();
                }
            });
        }
    }

    /**
     * Inverts the base class's choice of dark status-bar text for this screen.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }
}
