/*
 * Shows the full detail of one buy-side order, fetched from the server by order number.
 * actionStart puts an OrderBean into the "bean" extra. initData reads that extra and posts
 * GetOrderDetailApi. On success the returned Bean is kept in a field and fills the screen:
 * amounts, order number and creation time first, then a switch on the order status that decides
 * which sections appear and how they are labelled. onClick and the voucher image clicks read the
 * same Bean, so most taps do nothing until it has loaded. In status 22 a CountDownTimer keeps the
 * appeal button disabled until time runs out, and onDestroy cancels that timer.
 */
package com.selmevia.app.ui.activity.home.order.activity.buy;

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
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.OrderBean;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.activity.common.ImagePreviewActivity;
import com.selmevia.app.ui.activity.home.order.activity.AppealActivity;
import com.selmevia.app.ui.adapter.home.VoucherImageAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;

public class BuyOrderDetailActivity extends BaseActivity {

    /**
     * Stays null until the detail request succeeds; onClick and the image click listener both read
     * it, which is why onClick checks it first.
     */
    private GetOrderDetailApi.Bean bean;

    private ImageView mStatusView;
    private TextView mStatusTxt;
    private TextView mStatusHintTxt;
    private LinearLayout mContentLayout;
    private SettingLayout mTotalPriceLayout;
    private SettingLayout mUnitPriceLayout;
    private SettingLayout mNumberLayout;
    private SettingLayout mOrderNoLayout;
    private SettingLayout mCreateTimeLayout;
    private ShapeLinearLayout mHintLayout;
    private TextView mHintTxt;
    private RecyclerView mRecyclerView;
    private LinearLayout mPayLayout;
    private ShapeLinearLayout mExtendLayout;
    private TextView mTitle1Txt;
    private TextView mTitle2Txt;
    private TextView mContent1Txt;
    private TextView mContent2Txt;
    private SettingLayout mCancelTimeLayout;
    private SettingLayout mNameLayout;
    private SettingLayout mAccountLayout;
    private Button mBtn;

    private VoucherImageAdapter mAdapter;

    /**
     * Created only for status 22; it stays null in every other status, hence the null check in
     * onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail_buy_cancel_unpaid);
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
        mHintLayout = findViewById(R.id.mHintLayout);
        mHintTxt = findViewById(R.id.mHintTxt);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mPayLayout = findViewById(R.id.mPayLayout);
        mExtendLayout = findViewById(R.id.mExtendLayout);
        mTitle1Txt = findViewById(R.id.mTitle1Txt);
        mTitle2Txt = findViewById(R.id.mTitle2Txt);
        mContent1Txt = findViewById(R.id.mContent1Txt);
        mContent2Txt = findViewById(R.id.mContent2Txt);
        mCancelTimeLayout = findViewById(R.id.mCancelTimeLayout);
        mNameLayout = findViewById(R.id.mNameLayout);
        mAccountLayout = findViewById(R.id.mAccountLayout);
        mBtn = findViewById(R.id.mBtn);
        // These four ids are exactly the cases handled in onClick's switch; a view added here
        // needs a matching case there.
        setOnClickListener(R.id.mSendMessageTxt, R.id.mSendPhoneTxt, R.id.mBtn, R.id.mOrderNoLayout);
    }

    @Override
    protected void initData() {
        // The "bean" key must match the extra written in actionStart; only the order number is
        // used, and all displayed values come from the fresh server response.
        OrderBean orderBean = getSerializable("bean");

        // Only dispatches the request; the success callback runs later and writes into views and
        // mAdapter, so mAdapter must be created before the response is handled.
        requestApi(new GetOrderDetailApi(orderBean.getOrderNo()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        mAdapter = new VoucherImageAdapter(getContext());
        mAdapter.setTag(false);
        mAdapter.setOnItemClickListener(onItemClickListener);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Opens the preview with the whole certificate image list and the tapped index, so it starts
     * on that image. The adapter only gets data from bean, so bean is already set when an item can
     * be tapped.
     */
    private VoucherImageAdapter.OnItemClickListener onItemClickListener = new VoucherImageAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            ImagePreviewActivity.start(getActivity(), bean.getCertImages(), position);
        }

        @Override
        public void onItemAddClick(View view, int position) {

        }

        @Override
        public void onItemDeleteClick(View view, int position) {

        }
    };

    @Override
    @SingleClick
    public void onClick(View v) {
        // Before the detail loads, only copying the order number is allowed; the other cases would
        // read fields of a null bean.
        if (bean == null && v.getId() != R.id.mOrderNoLayout) {
            return;
        }
        switch (v.getId()) {
            case R.id.mSendMessageTxt:
                // The recipient number travels in the "address" extra with an empty "sms_body", so
                // the messaging app opens with no text filled in.
                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                sendIntent.putExtra("address", bean.getPhone());
                sendIntent.putExtra("sms_body", "");
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivity(sendIntent);
                break;
            case R.id.mSendPhoneTxt:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + bean.getPhone()));
                startActivity(intent);
                break;
            case R.id.mBtn:
                // Statuses 2 and 22 both open the appeal screen with 0 and this order number;
                // status 40 opens an in-app browser titled with the customer-service string. For
                // any other status the button does nothing here, even where the status switch
                // shows it.
                if (bean.getOrderStatus() == 2) { //待放行
                    AppealActivity.actionStart(getActivity(), 0, bean.getOrderNo());
                } else if (bean.getOrderStatus() == 22) { //超时未确认
                    AppealActivity.actionStart(getActivity(), 0, bean.getOrderNo());
                } else if (bean.getOrderStatus() == 40) { //被申诉
                    BrowserActivity.start(getActivity(), "https://chat.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID", getResources().getString(R.string.mine_menu_artificial));
                }
                break;
            case R.id.mOrderNoLayout:
                // Copies whatever the row shows at that moment; before the response arrives that
                // is the layout's default text, not a loaded order number.
                StringUtils.copyText(getContext(), mOrderNoLayout.getRightText().toString());
                break;
        }
    }

    /**
     * Only GetOrderDetailApi is handled; any other object passed in is ignored and no request is
     * sent.
     */
    private void requestApi(Object api) {
        if (api instanceof GetOrderDetailApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetOrderDetailApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetOrderDetailApi.Bean> data) {
                            // When the server reports failure, nothing is updated and bean stays
                            // null, so the click guards in onClick keep blocking.
                            if (data.isRequestSucceed()) {
                                bean = data.getData();
                                // stripTrailingZeros plus toPlainString removes trailing zeros
                                // without scientific notation: 12.500 shows as "12.5CNY", and
                                // 100.00, which stripTrailingZeros turns into 1E+2, still prints
                                // as "100CNY".
                                mTotalPriceLayout.setRightText(bean.getTotalPrice().stripTrailingZeros().toPlainString() + "CNY");
                                mUnitPriceLayout.setRightText(bean.getUnitPrice().stripTrailingZeros().toPlainString() + "CNY");
                                mNumberLayout.setRightText(bean.getKbNumber().stripTrailingZeros().toPlainString());
                                mOrderNoLayout.setRightText(bean.getOrderNo());
                                mCreateTimeLayout.setRightText(bean.getBuyOrderTime());
                                // Maps the status code to a layout state: 1 awaiting payment, 11
                                // payment timed out, 2 awaiting release, 22 release timed out, 3
                                // completed, 4 appealing, 40 appealed against, 41 appeal won, 42
                                // appeal lost. Any other code leaves every section at its XML
                                // default.
                                switch (bean.getOrderStatus()) {
                                    case 1://待付款
                                        mStatusTxt.setText("待付款");
                                        mStatusHintTxt.setText("等待买家付款");
                                        mStatusView.setImageResource(R.mipmap.shares_order_time_ic);
                                        mContentLayout.setVisibility(View.VISIBLE);
                                        // Only status 1 labels the name and account rows as the
                                        // buyer's; every other status fills them with the seller's
                                        // real name and platform account.
                                        mNameLayout.setLeftText("买家实名");
                                        mNameLayout.setRightText(bean.getBuyRealName());

                                        mAccountLayout.setLeftText("买家平台账号");
                                        mAccountLayout.setRightText(bean.getBuyUserName());
                                        break;
                                    case 11://超时未支付
                                        mStatusTxt.setText("超时未支付");
                                        mStatusHintTxt.setText("买家未付款，订单取消");
                                        mStatusView.setImageResource(R.drawable.tips_warning_ic);
                                        mContentLayout.setVisibility(View.VISIBLE);

                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());

                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());
                                        break;
                                    case 2://待放行
                                        mStatusTxt.setText("待放行");
                                        mStatusHintTxt.setText("已付款，等待卖家放行");
                                        mStatusView.setImageResource(R.mipmap.shares_order_time_ic);
                                        mContentLayout.setVisibility(View.VISIBLE);
                                        // From here on, mCancelTimeLayout is relabelled to show
                                        // the payment time instead of a cancel time, and the
                                        // voucher images from bean are loaded into the horizontal
                                        // list.
                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());

                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());
                                        break;
                                    case 22:  //超时未确认
                                        mStatusTxt.setText("超时未确认");
                                        mStatusHintTxt.setText("卖家超时未确认放行");
                                        mStatusView.setImageResource(R.drawable.tips_finish_ic);
                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setVisibility(View.VISIBLE);

                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());

                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());

                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());

                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        mHintLayout.setVisibility(View.VISIBLE);
                                        mHintTxt.setText("超时未确认，卖家冻结账户交易24小时。");

                                        mBtn.setVisibility(View.VISIBLE);
                                        // The countdown lasts getEndMillisecond() milliseconds and
                                        // ticks once per second; for example, 90000 gives about
                                        // ninety ticks before onFinish enables the button.
                                        mCountDownTimer = new CountDownTimer(bean.getEndMillisecond(), 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // The button is disabled again on every tick, so it
                                                // stays blocked for the whole countdown. Each tick
                                                // rewrites its label with the remaining time as
                                                // formatted by TimeUtil.
                                                mBtn.setEnabled(false);
                                                mBtn.setText("申诉 （" + TimeUtil.timeToString(millisUntilFinished) + ") ");
                                            }

                                            @Override
                                            public void onFinish() {
                                                // Once the countdown ends, the button becomes usable
                                                // and its label drops the timer; onClick then opens
                                                // the appeal screen for status 22.
                                                mBtn.setEnabled(true);
                                                mBtn.setText("申诉");
                                            }
                                        };
                                        mCountDownTimer.start();
                                        break;

                                    case 3://已完成
                                        mStatusTxt.setText("已完成");
                                        mStatusHintTxt.setText("交易已完成");
                                        mStatusView.setImageResource(R.drawable.tips_finish_ic);
                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());

                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());
                                        break;

                                    case 4://申诉中
                                        mStatusTxt.setText("申诉中");
                                        mStatusHintTxt.setText("申诉专员正在裁决中");
                                        mStatusView.setImageResource(R.mipmap.shares_order_time_ic);
                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());

                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());

                                        // Status 4 shows the complaint type and details under the
                                        // extension layout's default titles; only status 41
                                        // replaces those titles.
                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        mContent1Txt.setText(bean.getComplainType());
                                        mContent2Txt.setText(bean.getComplainInfo());
                                        break;

                                    case 40://被申诉
                                        mStatusTxt.setText("被申诉");
                                        mStatusHintTxt.setText("申诉专员正在仲裁中");
                                        mStatusView.setImageResource(R.drawable.tips_warning_ic);
                                        // Status 40 hides the content section but shows payment
                                        // time, vouchers, complaint details and a contact-support
                                        // button, which onClick routes to the browser.
                                        mContentLayout.setVisibility(View.GONE);
                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mPayLayout.setVisibility(View.VISIBLE);
                                        mAdapter.setData(bean.getCertImages());

                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());

                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());

                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        mContent1Txt.setText(bean.getComplainType());
                                        mContent2Txt.setText(bean.getComplainInfo());

                                        mBtn.setVisibility(View.VISIBLE);
                                        mBtn.setText("联系客服");
                                        break;
                                    case 41://胜诉
                                        mStatusTxt.setText("胜诉");
                                        mStatusHintTxt.setText("交易已完成/期权已到账");
                                        mStatusView.setImageResource(R.drawable.tips_finish_ic);
                                        mContentLayout.setVisibility(View.GONE);
                                        mCancelTimeLayout.setVisibility(View.VISIBLE);
                                        mCancelTimeLayout.setLeftText("付款时间");
                                        mCancelTimeLayout.setRightText(bean.getPayTime());
                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());
                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());
                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        // Status 41 reuses the two extension rows for the decision
                                        // text and the decision time instead of the complaint
                                        // fields.
                                        mTitle1Txt.setText("处理结果");
                                        mTitle2Txt.setText("处理时间");
                                        mContent1Txt.setText(bean.getComplainResultInfo());
                                        mContent2Txt.setText(bean.getComplainTime());
                                        mBtn.setVisibility(View.VISIBLE);
                                        mBtn.setText("加入黑名单");
                                        break;
                                    // Status 42 shows neither the payment time nor the voucher
                                    // list nor a button, only the seller rows and the complaint
                                    // fields.
                                    case 42://败诉
                                        mStatusTxt.setText("败诉");
                                        mStatusHintTxt.setText("交易关闭/期权返还卖家账户");
                                        mStatusView.setImageResource(R.drawable.tips_error_ic);
                                        mContentLayout.setVisibility(View.GONE);
                                        mNameLayout.setLeftText("卖家实名");
                                        mNameLayout.setRightText(bean.getSaleRealName());
                                        mAccountLayout.setLeftText("卖家平台账号");
                                        mAccountLayout.setRightText(bean.getSaleUserName());
                                        mExtendLayout.setVisibility(View.VISIBLE);
                                        mContent1Txt.setText(bean.getComplainType());
                                        mContent2Txt.setText(bean.getComplainInfo());
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls that would write to the button of a destroyed
        // screen, and clearing the field drops the timer's reference to this activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class's choice, so this screen's status bar font style is always the
        // opposite of the default.
        return !super.isStatusBarDarkFont();
    }

    @DebugLog
    public static void actionStart(Context context, OrderBean bean) {
        // The OrderBean goes in as a Serializable extra and initData reads it back under the same
        // "bean" key.
        final Intent intent = new Intent(context, BuyOrderDetailActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            // 如果当前的 Context 不是 Activity 对象，那么就需要加入新任务栈标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw a runtime exception, which is why the flag is added above.
        context.startActivity(intent);
    }
}
