/*
 * Shows the seller's view of one order and lets the seller act on it. actionStart passes an
 * OrderBean, and initData sends its order number in a GetOrderDetailApi request. The detail
 * callback saves the reply in the bean field, fills the rows, and switches on the status code to
 * decide which sections, labels and buttons appear. Statuses 1, 2 and 22 also start a one-second
 * CountDownTimer; when it runs out, OrderActivity opens and this screen closes. The click handlers
 * read the saved bean, and confirming a status-2 order posts InsetSubmitSellApi.
 */
package com.selmevia.app.ui.activity.home.order.activity.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetOrderDetailApi;
import com.selmevia.app.http.api.home.InsetSubmitSellApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.OrderBean;
import com.selmevia.app.ui.activity.common.ImagePreviewActivity;
import com.selmevia.app.ui.activity.home.order.activity.AppealActivity;
import com.selmevia.app.ui.activity.home.order.activity.OrderActivity;
import com.selmevia.app.ui.adapter.home.VoucherImageAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;

/**
 * Screen whose views are bound once in initView and filled in later by the detail-request
 * callback, not at creation time.
 */
public class SellOrderDetailActivity extends BaseActivity {

    /**
     * Puts the order under the key "bean", which initData reads back with getSerializable, so the
     * two keys must stay the same. A context that is not an Activity has no task to start into, so
     * FLAG_ACTIVITY_NEW_TASK is added in that case. Without the flag, startActivity from such a
     * context throws.
     */
    @DebugLog
    public static void actionStart(Context context, OrderBean bean) {
        Intent intent = new Intent(context, SellOrderDetailActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * View references are bound in initView. Several of these rows and blocks are only made
     * visible by the status branches in the detail callback.
     */
    private ImageView mStatusView;
    private TextView mStatusTxt;
    private TextView mStatusHintTxt;
    private LinearLayout mContentLayout;
    private SettingLayout mTotalPriceLayout;
    private SettingLayout mUnitPriceLayout;
    private SettingLayout mNumberLayout;
    private SettingLayout mOrderNoLayout;
    private SettingLayout mCreateTimeLayout;
    private SettingLayout mChargeLayout;
    private SettingLayout mPayTypeLayout;
    private LinearLayout mPayLayout;
    private ShapeLinearLayout mHintLayout;
    private TextView mHintTxt;
    private RecyclerView mRecyclerView;
    private LinearLayout mBtnLayout;
    private ShapeLinearLayout mExtendLayout;
    private TextView mTitle1Txt;
    private TextView mTitle2Txt;
    private TextView mContent1Txt;
    private TextView mContent2Txt;
    private SettingLayout mCancelTimeLayout;
    private SettingLayout mNameLayout;
    private SettingLayout mAccountLayout;
    private Button mBtn;
    private Button mCancelBtn;

    /**
     * Shows the buyer's payment proof images in a horizontal list. It gets its data only in the
     * status branches that call setData.
     */
    private VoucherImageAdapter mAdapter;

    /**
     * Holds the countdown started by statuses 1, 2 and 22. It stays null for the other statuses,
     * which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer mTimer;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        // One layout file holds every section for all statuses. The callback shows or hides parts
        // of it instead of inflating different layouts.
        setContentView(R.layout.activity_order_detail_sell_cancel_unpaid);
    }

    @Override
    protected void initView() {
        mStatusView = findViewById(R.id.mStatusView);
        mStatusTxt = findViewById(R.id.mStatusTxt);
        mStatusHintTxt = findViewById(R.id.mStatusHintTxt);

        mContentLayout = findViewById(R.id.mContentLayout);
        mTotalPriceLayout = findViewById(R.id.mTotalPriceLayout);
        mUnitPriceLayout = findViewById(R.id.mUnitPriceLayout);
        mNumberLayout = findViewById(R.id.mNumberLayout);
        mOrderNoLayout = findViewById(R.id.mOrderNoLayout);
        mCreateTimeLayout = findViewById(R.id.mCreateTimeLayout);
        mChargeLayout = findViewById(R.id.mChargeLayout);
        mPayTypeLayout = findViewById(R.id.mPayTypeLayout);

        mPayLayout = findViewById(R.id.mPayLayout);

        mHintLayout = findViewById(R.id.mHintLayout);
        mHintTxt = findViewById(R.id.mHintTxt);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mBtnLayout = findViewById(R.id.mBtnLayout);

        mExtendLayout = findViewById(R.id.mExtendLayout);
        mTitle1Txt = findViewById(R.id.mTitle1Txt);
        mTitle2Txt = findViewById(R.id.mTitle2Txt);
        mContent1Txt = findViewById(R.id.mContent1Txt);
        mContent2Txt = findViewById(R.id.mContent2Txt);
        mCancelTimeLayout = findViewById(R.id.mCancelTimeLayout);
        mNameLayout = findViewById(R.id.mNameLayout);
        mAccountLayout = findViewById(R.id.mAccountLayout);

        mBtn = findViewById(R.id.mBtn);
        mCancelBtn = findViewById(R.id.mCancelBtn);

        // Sends these five view ids to onClick. Each id needs a matching case there, or its click
        // falls into default and does nothing.
        setOnClickListener(R.id.mSendMessageTxt, R.id.mSendPhoneTxt, R.id.mBtn, R.id.mCancelBtn, R.id.mOrderNoLayout);
    }

    @Override
    protected void initData() {
        // The key must match the extra written by actionStart. If the screen is opened without
        // that extra, getOrderNo is called on null.
        OrderBean orderBean = getSerializable("bean");

        // The reply's callback calls mAdapter.setData, so the adapter below must exist by the time
        // that callback runs.
        requestApi(new GetOrderDetailApi(orderBean.getOrderNo()));

        // Horizontal orientation lays out the proof images as a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mAdapter = new VoucherImageAdapter(getContext());
        mAdapter.setTag(false);
        // Only item clicks do anything in the listener; add and delete are left empty.
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Order detail from the most recent successful GetOrderDetailApi reply. It is null until that
     * reply arrives. onClick and onItemClick dereference it without a null check.
     */
    private GetOrderDetailApi.Bean bean;

    /**
     * SingleClick is applied here, so onClick is the point where repeat taps are handled for all
     * five registered ids.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSendMessageTxt:
                // Builds an SMS intent for the buyer's number from the loaded bean. The message
                // body is set to an empty string.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("address", bean.getBuyPhone());
                intent.putExtra("sms_body", "");
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);
                break;
            case R.id.mSendPhoneTxt:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is used.
                Intent call = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + bean.getBuyPhone());
                call.setData(data);
                startActivity(call);
                break;
            case R.id.mBtn:
                // The status is read from the loaded bean at click time, not from the OrderBean
                // passed in. For status 2, whose branch labels this button as confirming release,
                // a submit request is sent for this order number.
                if (bean.getOrderStatus() == 11) {

                } else if (bean.getOrderStatus() == 2) {
                    requestApi(new InsetSubmitSellApi(bean.getOrderNo()));
                }
                break;
            case R.id.mCancelBtn:
                // Opens the appeal screen for this order. Status 2 relabels this button to match.
                AppealActivity.actionStart(getActivity(), 1, bean.getOrderNo());
                break;
            case R.id.mOrderNoLayout:
                // Copies whatever the order-number row currently shows. After loading, that is
                // bean.getOrderNo().
                StringUtils.copyText(getContext(), mOrderNoLayout.getRightText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Read-only use of the image adapter. Tapping an image opens a preview and nothing is added or
     * removed.
     */
    private VoucherImageAdapter.OnItemClickListener onItemClickListener = new VoucherImageAdapter.OnItemClickListener() {
        @Override
        public void onItemAddClick(View view, int position) {

        }

        @Override
        public void onItemDeleteClick(View view, int position) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // The position indexes into bean.getCertImages(), the same list given to
            // mAdapter.setData, so the preview starts on the tapped image.
            ImagePreviewActivity.start(getActivity(), bean.getCertImages(), position);
        }
    };

    /**
     * Chooses the request by the runtime type of api. An object of any other type sends nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetOrderDetailApi) {
            EasyHttp.post(this).api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetOrderDetailApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetOrderDetailApi.Bean> result) {
                            // When the server reports failure, nothing is updated and no message
                            // is shown. The screen keeps its inflated defaults and bean keeps its
                            // previous value.
                            if (result.isRequestSucceed()) {
                                // Saving the reply here is what makes the click handlers and image
                                // preview work. They all read this field.
                                bean = result.getData();

                                // Amounts are BigDecimal values shown without trailing zeros or
                                // exponent notation. For example, 200.00 becomes 2E+2, which
                                // prints as "200", giving "200CNY". Likewise 12.50 gives
                                // "12.5CNY".
                                mTotalPriceLayout.setRightText(bean.getTotalPrice().stripTrailingZeros().toPlainString() + "CNY");
                                mUnitPriceLayout.setRightText(bean.getUnitPrice().stripTrailingZeros().toPlainString() + "CNY");
                                mNumberLayout.setRightText(bean.getKbNumber().stripTrailingZeros().toPlainString());
                                // These rows are filled for every status before the switch. Status
                                // 41 later relabels and hides some of them.
                                mOrderNoLayout.setRightText(bean.getOrderNo());
                                mCreateTimeLayout.setRightText(bean.getBuyOrderTime());

                                // Each branch builds the screen for one status code. Any unlisted
                                // code hits default, leaving only the rows above filled.
                                switch (bean.getOrderStatus()) {
                                    case 1:
                                        // 待付款
                                        mStatusTxt.setText("待付款");
                                        // 倒计时
                                        mTimer = new CountDownTimer(bean.getEndMillisecond(), 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // The timer counts down from getEndMillisecond, read
                                                // as a remaining duration in milliseconds, and ticks
                                                // once per 1000 ms. For example, 90000 gives about
                                                // 90 updates of the remaining time.
                                                mStatusHintTxt.setText("对方付款时间 (" + TimeUtil.timeToString(millisUntilFinished) + ")");
                                            }

                                            @Override
                                            public void onFinish() {
                                                // When the buyer's payment window runs out, this
                                                // opens OrderActivity with arguments 2 and 0 and
                                                // closes this screen, so a stale pending order is
                                                // not left on display.
                                                OrderActivity.actionStart(getActivity(), 2, 0);
                                                finish();
                                            }
                                        }.start();

                                        mStatusView.setImageResource(R.mipmap.shares_order_time_ic);

                                        mContentLayout.setVisibility(View.VISIBLE);
                                        // Shows the fee with its rate appended as a percentage.
                                        // For example, charge 5.00 and rate 0.5 produce
                                        // "5（费率0.5%）". The rate is not stripped of trailing zeros.
                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        // The left labels are set in code in every branch that
                                        // shows the buyer rows, so any label in the layout is
                                        // replaced.
                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());
                                        break;
                                    // Status 2 means the buyer has paid and the seller must
                                    // confirm. On top of the status-1 content, it adds payment
                                    // time, payment type, proof images and both action buttons.
                                    case 2:
                                        // 待确认
                                        mStatusTxt.setText("请放行");

                                        // 倒计时
                                        mTimer = new CountDownTimer(bean.getEndMillisecond(), 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // Same countdown mechanism as status 1, but the text
                                                // now counts down the seller's remaining time to
                                                // confirm.
                                                mStatusHintTxt.setText("请在 (" + TimeUtil.timeToString(millisUntilFinished) + ") 内确认");
                                            }

                                            @Override
                                            public void onFinish() {
                                                // An unconfirmed order also sends the seller back to
                                                // OrderActivity with arguments 2 and 0 when time
                                                // runs out.
                                                OrderActivity.actionStart(getActivity(), 2, 0);
                                                finish();
                                            }
                                        }.start();

                                        mStatusView.setImageResource(R.mipmap.shares_order_time_ic);

                                        mContentLayout.setVisibility(View.VISIBLE);

                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        // This row is reused to show the payment time. Its left
                                        // label is replaced here.
                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayTypeLayout.setVisibility(View.VISIBLE);
                                        // Payment type codes map to bank card (0), WeChat (1) and
                                        // Alipay (2). Any other value leaves the row's right text
                                        // unchanged.
                                        switch (bean.getPayType()) {
                                            case 0:
                                                mPayTypeLayout.setRightText("银行卡");
                                                break;
                                            case 1:
                                                mPayTypeLayout.setRightText("微信");
                                                break;
                                            case 2:
                                                mPayTypeLayout.setRightText("支付宝");
                                                break;
                                        }

                                        mPayLayout.setVisibility(View.VISIBLE);

                                        // Loads the payment proof images that onItemClick
                                        // previews.
                                        mAdapter.setData(bean.getCertImages());

                                        // The two buttons map to onClick: mCancelBtn opens the
                                        // appeal screen, and mBtn, for status 2, sends
                                        // InsetSubmitSellApi.
                                        mBtnLayout.setVisibility(View.VISIBLE);
                                        mCancelBtn.setText("申诉");
                                        mBtn.setText("确认放行");
                                        break;
                                    // Completed order. It shows the same payment details as status
                                    // 2 but starts no timer and shows no buttons.
                                    case 3:
                                        // 已完成
                                        mStatusTxt.setText("已完成");
                                        mStatusHintTxt.setText("交易已完成");
                                        mStatusView.setImageResource(R.drawable.tips_finish_ic);

                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayTypeLayout.setVisibility(View.VISIBLE);
                                        switch (bean.getPayType()) {
                                            case 0:
                                                mPayTypeLayout.setRightText("银行卡");
                                                break;
                                            case 1:
                                                mPayTypeLayout.setRightText("微信");
                                                break;
                                            case 2:
                                                mPayTypeLayout.setRightText("支付宝");
                                                break;
                                        }

                                        mPayLayout.setVisibility(View.VISIBLE);

                                        mAdapter.setData(bean.getCertImages());
                                        break;
                                    // Order under appeal. It shows the payment details plus the
                                    // extend block with the complaint type and description.
                                    case 4:
                                        // 申诉中
                                        mStatusTxt.setText("申诉中");
                                        mStatusHintTxt.setText("申诉专员正在裁决中");

                                        mStatusView.setImageResource(R.mipmap.shares_order_time_ic);

                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayTypeLayout.setVisibility(View.VISIBLE);
                                        switch (bean.getPayType()) {
                                            case 0:
                                                mPayTypeLayout.setRightText("银行卡");
                                                break;
                                            case 1:
                                                mPayTypeLayout.setRightText("微信");
                                                break;
                                            case 2:
                                                mPayTypeLayout.setRightText("支付宝");
                                                break;
                                        }

                                        mPayLayout.setVisibility(View.VISIBLE);

                                        mAdapter.setData(bean.getCertImages());

                                        // The extend block has two title/content pairs. Here they
                                        // carry the complaint type and details; status 41 puts the
                                        // result and time in them instead.
                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        mTitle1Txt.setText("申诉类型");
                                        mTitle2Txt.setText("详情描述");
                                        mContent1Txt.setText(bean.getComplainType());
                                        mContent2Txt.setText(bean.getComplainInfo());
                                        break;
                                    // Buyer never paid, so payment time, type and images are not
                                    // shown. Only mBtn is visible, because the cancel button is
                                    // set to GONE.
                                    case 11:
                                        // 超时未支付
                                        mStatusTxt.setText("超时未支付");
                                        mStatusHintTxt.setText("买家未付款，订单取消");
                                        mStatusView.setImageResource(R.drawable.tips_warning_ic);

                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        mBtnLayout.setVisibility(View.VISIBLE);
                                        mCancelBtn.setVisibility(View.GONE);
                                        mBtn.setText("加入黑名单");
                                        break;
                                    // Shares status 2's countdown and payment details but never
                                    // shows mBtnLayout, so no confirm or appeal button appears. It
                                    // adds the hint block instead.
                                    case 22:
                                        mStatusTxt.setText("请放行");

                                        // 倒计时
                                        mTimer = new CountDownTimer(bean.getEndMillisecond(), 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                mStatusHintTxt.setText("请在 (" + TimeUtil.timeToString(millisUntilFinished) + ") 内确认");
                                            }

                                            @Override
                                            public void onFinish() {
                                                // Same timeout exit as statuses 1 and 2:
                                                // OrderActivity is opened with arguments 2 and 0,
                                                // then this screen finishes.
                                                OrderActivity.actionStart(getActivity(), 2, 0);
                                                finish();
                                            }
                                        }.start();

                                        mStatusView.setImageResource(R.mipmap.shares_order_time_ic);

                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayTypeLayout.setVisibility(View.VISIBLE);
                                        switch (bean.getPayType()) {
                                            case 0:
                                                mPayTypeLayout.setRightText("银行卡");
                                                break;
                                            case 1:
                                                mPayTypeLayout.setRightText("微信");
                                                break;
                                            case 2:
                                                mPayTypeLayout.setRightText("支付宝");
                                                break;
                                        }

                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        // The hint block is made visible only in this branch.
                                        mHintLayout.setVisibility(View.VISIBLE);
                                        mHintTxt.setText("超时未确认，买家发起诉讼，冻结账户交易24小时。");
                                        break;
                                    // Order appealed against the seller. It shows the payment
                                    // details and complaint fields, as status 4 does, but with a
                                    // different status text and icon.
                                    case 40:
                                        // 被申诉
                                        mStatusTxt.setText("被申诉");
                                        mStatusHintTxt.setText("申诉专员正在仲裁中");
                                        mStatusView.setImageResource(R.drawable.tips_warning_ic);

                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayTypeLayout.setVisibility(View.VISIBLE);
                                        switch (bean.getPayType()) {
                                            case 0:
                                                mPayTypeLayout.setRightText("银行卡");
                                                break;
                                            case 1:
                                                mPayTypeLayout.setRightText("微信");
                                                break;
                                            case 2:
                                                mPayTypeLayout.setRightText("支付宝");
                                                break;
                                        }

                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        mTitle1Txt.setText("申诉类型");
                                        mTitle2Txt.setText("详情描述");
                                        mContent1Txt.setText(bean.getComplainType());
                                        mContent2Txt.setText(bean.getComplainInfo());
                                        break;
                                    // Appeal ended in the seller's favour. The total row is
                                    // relabelled to show the returned amount from getPayKb, with
                                    // no currency suffix. Unit price and quantity rows are hidden.
                                    case 41:
                                        // 申诉 - 胜诉
                                        mStatusTxt.setText("胜诉");
                                        mStatusHintTxt.setText("交易关闭/期权返还账户");
                                        mStatusView.setImageResource(R.drawable.tips_finish_ic);

                                        mTotalPriceLayout.setLeftText("返还");
                                        mTotalPriceLayout.setRightText(bean.getPayKb().stripTrailingZeros().toPlainString());

                                        mUnitPriceLayout.setVisibility(View.GONE);
                                        mNumberLayout.setVisibility(View.GONE);
                                        mOrderNoLayout.setRightText(bean.getOrderNo());
                                        mCreateTimeLayout.setRightText(bean.getBuyOrderTime());

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        // The extend titles are switched to the ruling and the
                                        // time it was made. Both texts come from complain-result
                                        // fields of the bean.
                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        mTitle1Txt.setText("处理结果");
                                        mTitle2Txt.setText("处理时间");
                                        mContent1Txt.setText(bean.getComplainResultInfo());
                                        mContent2Txt.setText(bean.getComplainTime());

                                        mBtnLayout.setVisibility(View.VISIBLE);
                                        mCancelBtn.setVisibility(View.GONE);
                                        mBtn.setText("加入黑名单");
                                        break;
                                    // Appeal ended against the seller. The layout matches status
                                    // 40; only the status text, hint and error icon differ.
                                    case 42:
                                        // 申诉 - 败诉
                                        mStatusTxt.setText("败诉");
                                        mStatusHintTxt.setText("交易完成/期权划转给买家");
                                        mStatusView.setImageResource(R.drawable.tips_error_ic);

                                        mChargeLayout.setRightText(bean.getCharge().stripTrailingZeros().toPlainString() + "（费率" + bean.getChargeRate() + "%）");

                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());
                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());

                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayTypeLayout.setVisibility(View.VISIBLE);
                                        switch (bean.getPayType()) {
                                            case 0:
                                                mPayTypeLayout.setRightText("银行卡");
                                                break;
                                            case 1:
                                                mPayTypeLayout.setRightText("微信");
                                                break;
                                            case 2:
                                                mPayTypeLayout.setRightText("支付宝");
                                                break;
                                        }

                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        mTitle1Txt.setText("申诉类型");
                                        mTitle2Txt.setText("详情描述");
                                        mContent1Txt.setText(bean.getComplainType());
                                        mContent2Txt.setText(bean.getComplainInfo());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }

        // Submits the seller's confirmation. Success opens OrderActivity with arguments 3 and 1
        // and closes this screen. A server-side failure shows the server's message, and a
        // transport failure shows the exception message after the base class handles it.
        if (api instanceof InsetSubmitSellApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                OrderActivity.actionStart(getActivity(), 3, 1);
                                finish();
                            } else {
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base onFail runs first so its shared error handling still
                            // happens before this screen adds its own toast.
                            super.onFail(e);

                            toast(e.getMessage());
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to views of a destroyed activity. It also stops
        // onFinish from opening OrderActivity after this screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Flips the base class's status-bar font choice for this screen only.
        return !super.isStatusBarDarkFont();
    }
}
