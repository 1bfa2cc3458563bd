/*
 * Shows one sell order passed in by the caller and submits a sell request for it after the user
 * enters a pay password. initData fills the rows from the serialized bean and the cached login
 * data. Clicking the number row opens a quantity dialog whose result recomputes the amount rows.
 * Clicking the commit button opens a password dialog whose result builds an InsetSellOrderApi for
 * requestApi. The request outcome either finishes this screen into the order list or shows a
 * status dialog whose confirm button routes elsewhere.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.api.home.InsetSellOrderApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.ReleaseOrderBean;
import com.selmevia.app.ui.activity.home.order.activity.OrderActivity;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.PayIntegralDialog;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.SubmitButton;

import java.math.BigDecimal;

public class ReleaseDetailActivity extends BaseActivity {

    private TextView mPhoneTxt;
    private ImageView mAvatarView;
    private SettingLayout mPriceLayout;
    private SettingLayout mPayTypeLayout;
    /**
     * Read from the intent in initData. The click handlers dereference it without a null check, so
     * it must be set before any click is handled.
     */
    ReleaseOrderBean mBean;

    SettingLayout mNumberLayout;
    SettingLayout mTotalLayout;
    SettingLayout mPayLayout;
    SettingLayout mChargeLayout;
    SettingLayout mPayPriceLayout;

    /**
     * Each path either resets this button or puts it in an error state for 3000 ms, so it does not
     * stay in its submitting state.
     */
    SubmitButton mCommitBtn;

    @DebugLog
    public static void actionStart(Context context, ReleaseOrderBean bean, boolean isSmallAmount) {
        Intent intent = new Intent(context, ReleaseDetailActivity.class);
        intent.putExtra("bean", bean);
        // Under the "is_true" key, this flag only decides whether the quantity row is editable;
        // the sell mode is chosen from the lot size in onClick.
        intent.putExtra("is_true", isSmallAmount);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_release_detail);
    }

    /**
     * Inverts whatever the base class chooses for the status bar text colour on this screen.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mAvatarView = findViewById(R.id.mAvatarView);
        mPhoneTxt = findViewById(R.id.mPhoneTxt);
        mNumberLayout = findViewById(R.id.mNumberLayout);
        mPriceLayout = findViewById(R.id.mPriceLayout);
        mTotalLayout = findViewById(R.id.mTotalLayout);
        mPayLayout = findViewById(R.id.mPayLayout);
        mChargeLayout = findViewById(R.id.mChargeLayout);
        mPayTypeLayout = findViewById(R.id.mPayTypeLayout);
        mPayPriceLayout = findViewById(R.id.mPayPriceLayout);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        // Only these two views get click handling; the other rows display values only.
        setOnClickListener(R.id.mCommitBtn, R.id.mNumberLayout);
    }

    @Override
    protected void initData() {
        GlideApp.with(this)
                .load(MMkvConfig.getUserInfo().getAvatar())
                .circleCrop()
                .into(mAvatarView);
        // Keeps the first three and the last four characters of the stored phone, so "13812345678"
        // becomes "138****5678". The phone must have at least 11 characters, or substring throws.
        mPhoneTxt.setText(MMkvConfig.getLoginInfo().getPhone().substring(0, 3)
                + "****" + MMkvConfig.getLoginInfo().getPhone().substring(7, 11));
        mBean = getSerializable("bean");
        mNumberLayout.setRightText(String.valueOf(mBean.getKbNumber()));
        // stripTrailingZeros plus toPlainString shows "2.50" as "2.5" and avoids scientific
        // notation such as "1E+2".
        mPriceLayout.setRightText(mBean.getUnitPrice().stripTrailingZeros().toPlainString());
        mTotalLayout.setRightText(mBean.getTotalPrice().stripTrailingZeros().toPlainString());
        mPayLayout.setRightText(mBean.getNeedsKb().stripTrailingZeros().toPlainString());
        mChargeLayout.setRightText(mBean.getCharge().stripTrailingZeros().toPlainString());
        mPayPriceLayout.setRightText(mBean.getPrice().stripTrailingZeros().toPlainString());
        // Builds one line of labels, each preceded by two spaces, for the codes 0, 1 and 2. Any
        // other code adds nothing, so an empty list gives an empty row.
        StringBuffer payType = new StringBuffer();
        for (Integer payTypes : mBean.getPayTypes()) {
            if (payTypes == 0) {
                payType.append("  银行卡");
            } else if (payTypes == 1) {
                payType.append("  微信");
            } else if (payTypes == 2) {
                payType.append("  支付宝");
            }
        }
        mPayTypeLayout.setRightText(payType);
        // When the extra is true, the number row is cleared and becomes editable, so the user must
        // choose a quantity through the dialog. Otherwise it keeps the lot size and ignores
        // clicks.
        if (getBoolean("is_true")) {
            mNumberLayout.setEnabled(true);
            mNumberLayout.setRightText(null);
            mNumberLayout.setRightTextHint("请输入数量");
        } else {
            mNumberLayout.setEnabled(false);

        }
    }

    /**
     * Any object other than an InsetSellOrderApi is ignored without a request or a callback.
     */
    final void requestApi(Object api) {
        if (api instanceof InsetSellOrderApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(ReleaseDetailActivity.this) {
                        @Override
                        public void onSucceed(HttpData result) {
                            // A response can arrive and still report failure. Only a successful
                            // one opens OrderActivity and closes this screen, so the back stack
                            // does not return to a submitted order.
                            if (result.isRequestSucceed()) {
                                mCommitBtn.reset();
                                OrderActivity.actionStart(ReleaseDetailActivity.this.getActivity(), 1, 1);
                                finish();

                            } else {
                                // Shows the error state for 3000 ms, then shows the server
                                // message. Confirming it always opens TransactionTaskActivity,
                                // whatever the message says.
                                mCommitBtn.showError(3000);
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, result.getMessage(), true)
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                startActivity(TransactionTaskActivity.class);
                                            }
                                        }).show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Keeps the base callback's failure handling before this screen adds
                            // its own dialog.
                            super.onFail(e);
                            mCommitBtn.showError(3000);
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage(), true)
                                    .setListener(new StatusDialog.OnListener() {
                                        @Override
                                        public void onConfirm(AbsDialog dialog) {
                                            // The destination depends on which keyword the
                                            // exception message contains, and the checks run in
                                            // this order. A message with none of them only closes
                                            // the dialog.
                                            if (e.getMessage().contains("任务")) {
                                                startActivity(TransactionTaskActivity.class);
                                            } else if (e.getMessage().contains("支付")) {
                                                PayActivity.actionStart(ReleaseDetailActivity.this.getActivity());
                                            } else if (e.getMessage().contains("封禁")) {
                                                UnsealListActivity.actionStart(ReleaseDetailActivity.this.getActivity());
                                            }
                                        }
                                    }).show();
                        }
                    });
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.mCommitBtn:
                // The password goes straight into the request, and this screen keeps no copy of
                // it.
                new PayPasswordDialog.Builder(getContext())
                        .setListener(new PayPasswordDialog.OnListener() {
                            @Override
                            public void onCompleted(AbsDialog dialog, String password) {
                                // Lots under 10 sell the quantity typed into the number row with
                                // mode 0, and larger lots always sell the whole lot with mode 1.
                                // This check uses the lot size, not the "is_true" extra. In the
                                // first branch an empty number row shows an error and sends nothing.
                                if (mBean.getKbNumber() < 10) {
                                    if (mNumberLayout.getRightText() == null || StringUtils.isEmpty(mNumberLayout.getRightText().toString())) {
                                        mCommitBtn.showError(3000);
                                        return;
                                    }
                                    // The typed text is parsed as an int. The quantity dialog only
                                    // stores non-empty, non-zero input here.
                                    requestApi(new InsetSellOrderApi(mBean.getOrderNo(), Integer.parseInt(mNumberLayout.getRightText().toString()), 0, password));
                                } else {
                                    // Sends the bean's own quantity, so any value in the number
                                    // row is not used for large lots.
                                    requestApi(new InsetSellOrderApi(mBean.getOrderNo(), mBean.getKbNumber(), 1, password));
                                }

                            }

                            @Override
                            public void onCancel(AbsDialog dialog) {
                                // Cancelling the password dialog returns the button to normal so
                                // the user can submit again.
                                mCommitBtn.reset();
                            }
                        })
                        .show();
                break;
            case R.id.mNumberLayout:
                // Starts at 0, and the bean's lot size caps the quantity.
                new PayIntegralDialog.Builder(getContext())
                        .setTitle("卖出数量")
                        .setNum(0)
                        .setMax(mBean.getKbNumber())
                        .setListener(new PayIntegralDialog.OnListener() {
                            @Override
                            public void onSave(AbsDialog dialog, String num) {
                                mCommitBtn.reset();
                                // The button is reset first. Empty or zero input then leaves every
                                // row as it was.
                                if (StringUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
                                    return;
                                } else {
                                    mNumberLayout.setRightText(num);
                                    // For example, with num "5" and a unit price of 2.5, the total
                                    // is 12.5 and the charge is 0.05.
                                    BigDecimal bigDecimal = new BigDecimal(num);
                                    mTotalLayout.setRightText(mBean.getUnitPrice().multiply(bigDecimal).stripTrailingZeros().toPlainString());
                                    // 1% charge added on top of the chosen amount
                                    BigDecimal multiply = new BigDecimal("0.01");
                                    // The pay row is the quantity plus 1% of it, so with 5 it
                                    // shows 5.05.
                                    mPayLayout.setRightText(bigDecimal.multiply(multiply).add(bigDecimal).stripTrailingZeros().toPlainString());
                                    mChargeLayout.setRightText(bigDecimal.multiply(multiply).stripTrailingZeros().toPlainString());
                                    // The pay price is the pay row times the unit price, so 5.05 ×
                                    // 2.5 gives 12.625. The result is not rounded, so every
                                    // decimal place is shown.
                                    mPayPriceLayout.setRightText(bigDecimal.multiply(multiply).add(bigDecimal).multiply(mBean.getUnitPrice()).stripTrailingZeros().toPlainString());
                                }

                            }
                        }).show();
                break;
        }
    }

}
