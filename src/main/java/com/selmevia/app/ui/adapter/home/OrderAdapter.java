/*
 * Shows order records as rows from item_order. A status switch sets the status label, its colour
 * and which of the pay-time and appeal lines appear. For statuses 1 and 2, each holder runs its
 * own CountDownTimer that rewrites the status label every second with the time left. Before each
 * rebind the holder cancels its previous timer, so a recycled row never shows another order's
 * countdown. Row taps are passed to an external listener, which the hosting screen must register
 * through setOnItemClickListener.
 */
package com.selmevia.app.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selmevia.app.R;
import com.selmevia.app.http.response.OrderBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.base.abs.AbsAdapter;

public final class OrderAdapter extends BaseAdapter<OrderBean>{
    /**
     * Only one listener is kept, and setting a new one replaces the old. Nothing checks it for
     * null, so it must be set before any row can be tapped.
     */
    private OrderAdapter.OnItemClickListener onItemClickListener;
    /**
     * Receives the tapped row layout and the adapter position that row was bound at.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view,int position);
    }

    public OrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setOnItemClickListener(OrderAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    CountDownTimer timer;

    private final class ViewHolder extends AbsAdapter.ViewHolder {
        private ShapeLinearLayout layout;
        private TextView mUnitPriceTxt;
        private TextView mNumberTxt;
        private TextView mTotalPriceTxt;
        private TextView mStatusTxt;
        private TextView mOrderNoTxt;
        private TextView mTimeTxt;
        private TextView mPayTimeTxt;
        private TextView mAppealTimeTxt;
        private TextView mAppealReasonTxt;
        /**
         * Each holder owns at most one running timer, tied to the order it is currently showing.
         * It is the reference that lets a rebind stop the previous countdown.
         */
        private CountDownTimer mCountDownTimer;
        private ViewHolder() {
            super(R.layout.item_order);
            layout = findViewById(R.id.layout);
            mUnitPriceTxt = findViewById(R.id.mUnitPriceTxt);
            mNumberTxt = findViewById(R.id.mNumberTxt);
            mTotalPriceTxt = findViewById(R.id.mTotalPriceTxt);
            mStatusTxt = findViewById(R.id.mStatusTxt);
            mOrderNoTxt = findViewById(R.id.mOrderNoTxt);
            mTimeTxt = findViewById(R.id.mTimeTxt);
            mPayTimeTxt = findViewById(R.id.mPayTimeTxt);
            mAppealTimeTxt = findViewById(R.id.mAppealTimeTxt);
            mAppealReasonTxt = findViewById(R.id.mAppealReasonTxt);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            OrderBean bean = getItem(position);
            // A recycled holder may still be counting down for its old order. Cancelling here
            // stops the old ticks from overwriting the new order's status label.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            // All three detail lines are made visible again first, because the holder may have
            // hidden them for a previous order. Each case then hides only the lines it does not
            // need.
            mPayTimeTxt.setVisibility(View.VISIBLE);
            mAppealTimeTxt.setVisibility(View.VISIBLE);
            mAppealReasonTxt.setVisibility(View.VISIBLE);
            // Statuses 3, 4, 5, 11, 22, 40, 41 and 42 set a fixed label. For statuses 1 and 2 the
            // label comes from the timer ticks. Any status not listed keeps the label text and
            // colour the holder had before, with all three detail lines visible.
            switch (bean.getStatus()){
                case 0:
                    mStatusTxt.setText("挂单中");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.yellow));
                    mPayTimeTxt.setVisibility(View.GONE);
                    mAppealTimeTxt.setVisibility(View.GONE);
                    mAppealReasonTxt.setVisibility(View.GONE);
                    break;
                case 1:
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setVisibility(View.GONE);
                    mAppealTimeTxt.setVisibility(View.GONE);
                    mAppealReasonTxt.setVisibility(View.GONE);
                    // getSurplusSecond() is in seconds and CountDownTimer takes milliseconds, so
                    // 90 seconds left gives 90000 ms, ticking every 1000 ms. The label is only
                    // written inside onTick, so before the first tick it still shows whatever it
                    // held before.
                    mCountDownTimer = new CountDownTimer(bean.getSurplusSecond() * 1000, 1000) {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // TimeUtil.timeToString formats the remaining milliseconds into the
                            // text inside the brackets. The label suffix means "awaiting payment".
                            mStatusTxt.setText("(" + TimeUtil.timeToString(millisUntilFinished) + ") 待付款");
                        }
                        @Override
                        public void onFinish() {

                        }
                    }.start();
                    break;
                case 2:
                    // Same countdown as status 1, but the suffix means "awaiting confirmation".
                    // This state also shows the pay time, while the appeal lines are hidden.
                    mCountDownTimer = new CountDownTimer(bean.getSurplusSecond() * 1000, 1000) {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mStatusTxt.setText("(" + TimeUtil.timeToString(millisUntilFinished) + ") 待确认");
                        }
                        @Override
                        public void onFinish() {

                        }
                    }.start();

                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    // The pay-time line appears only once the order has reached the payment step.
                    // Statuses 0, 1, 5 and 11 hide it instead.
                    mPayTimeTxt.setText("打款时间：" + bean.getPayTimeValue());
                    mAppealTimeTxt.setVisibility(View.GONE);
                    mAppealReasonTxt.setVisibility(View.GONE);
                    break;

                case 3:
                    mStatusTxt.setText("已完成");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setText("打款时间：" + bean.getPayTimeValue());
                    mAppealTimeTxt.setVisibility(View.GONE);
                    mAppealReasonTxt.setVisibility(View.GONE);
                    break;
                case 4:
                    mStatusTxt.setText("申诉中");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setText("打款时间：" + bean.getPayTimeValue());
                    // The appeal states 4, 40, 41 and 42 are the only ones that fill all three
                    // detail lines. They show the pay time, the appeal time and the appeal reason
                    // from the bean.
                    mAppealTimeTxt.setText("申诉时间：" + bean.getComplianTimeValue());
                    mAppealReasonTxt.setText("申诉原因：" + bean.getComplianInfo());
                    break;
                case 5:
                    mStatusTxt.setText("撤销");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setVisibility(View.GONE);
                    mAppealTimeTxt.setVisibility(View.GONE);
                    mAppealReasonTxt.setVisibility(View.GONE);
                    break;
                case 11:
                    mStatusTxt.setText("超时未支付");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setVisibility(View.GONE);
                    mAppealTimeTxt.setVisibility(View.GONE);
                    mAppealReasonTxt.setVisibility(View.GONE);
                    break;
                case 22:
                    mStatusTxt.setText("超时未确认");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setText("打款时间：" + bean.getPayTimeValue());
                    mAppealTimeTxt.setVisibility(View.GONE);
                    mAppealReasonTxt.setVisibility(View.GONE);
                    break;
                case 40:
                    mStatusTxt.setText("被申诉");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setText("打款时间：" + bean.getPayTimeValue());
                    mAppealTimeTxt.setText("申诉时间：" + bean.getComplianTimeValue());
                    mAppealReasonTxt.setText("申诉原因：" + bean.getComplianInfo());
                    break;
                case 41:
                    mStatusTxt.setText("申诉成功");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setText("打款时间：" + bean.getPayTimeValue());
                    mAppealTimeTxt.setText("申诉时间：" + bean.getComplianTimeValue());
                    mAppealReasonTxt.setText("申诉原因：" + bean.getComplianInfo());
                    break;
                case 42:
                    mStatusTxt.setText("申诉失败");
                    mStatusTxt.setTextColor(getResources().getColor(R.color.red));
                    mPayTimeTxt.setText("打款时间：" + bean.getPayTimeValue());
                    mAppealTimeTxt.setText("申诉时间：" + bean.getComplianTimeValue());
                    mAppealReasonTxt.setText("申诉原因：" + bean.getComplianInfo());
                    break;
            }
            // The price fields are formatted the same way as the amounts elsewhere, so 7.2000
            // prints as "7.2". The CNY suffix is added only to unit and total price, not to
            // quantity.
            mUnitPriceTxt.setText("单价：" + bean.getUnitPrice().stripTrailingZeros().toPlainString() + "CNY");
            mNumberTxt.setText("数量：" + bean.getKbNumber().stripTrailingZeros().toPlainString());
            mTotalPriceTxt.setText("总价：" + bean.getTotalPrice().stripTrailingZeros().toPlainString() + "CNY");
            mOrderNoTxt.setText("订单编号：" + bean.getOrderNo());
            mTimeTxt.setText("发布时间：" + bean.getCreateTimeValue());

            // The position captured here is the one from this bind. The listener receives the
            // row's layout view together with that position, not a fresh adapter position.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(layout,position);
                }
            });
        }
    }
}
