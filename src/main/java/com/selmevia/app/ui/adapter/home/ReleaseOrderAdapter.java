/*
 * Shows released orders as rows from item_release_order. Each row has a fixed round avatar, a
 * masked phone number, quantity, total and unit price, and one icon per accepted payment type. Its
 * button opens ReleaseDetailActivity for that order. The holder looks up its views once, and every
 * bind first resets the payment icons because holders are reused across positions.
 */
package com.selmevia.app.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmevia.app.R;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.response.ReleaseOrderBean;
import com.selmevia.app.ui.activity.home.ReleaseDetailActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class ReleaseOrderAdapter extends BaseAdapter<ReleaseOrderBean>{
    public ReleaseOrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {
        private TextView mPhoneTxt;
        private TextView mNumberTxt;
        private TextView mTotalPriceTxt;
        private TextView mPriceTxt;
        private ImageView mAvatarView;
        private ImageView mWechatView;
        private ImageView mAlipayView;
        private ImageView mBankView;
        private Button mBtn;
        private ViewHolder() {
            super(R.layout.item_release_order);
            mPhoneTxt = findViewById(R.id.mPhoneTxt);
            mNumberTxt = findViewById(R.id.mNumberTxt);
            mTotalPriceTxt = findViewById(R.id.mTotalPriceTxt);
            mPriceTxt = findViewById(R.id.mPriceTxt);
            mAvatarView = findViewById(R.id.mAvatarView);
            mWechatView = findViewById(R.id.mWechatView);
            mAlipayView = findViewById(R.id.mAlipayView);
            mBankView = findViewById(R.id.mBankView);
            mBtn = findViewById(R.id.mBtn);
        }

        @SuppressLint({"SetTextI18n", "ResultOfMethodCallIgnored"})
        @Override
        public void onBindView(int position) {
            ReleaseOrderBean bean = getItem(position);
            // The avatar is always the app's launcher icon, cropped to a circle by Glide. No
            // per-order image is used.
            GlideApp.with(getContext())
                    .load(getResources().getDrawable(R.mipmap.ic_launcher))
                    .circleCrop()
                    .into(mAvatarView);

            // The phone string must be at least 11 characters long, or substring(7,11) throws. For
            // example, "13812345678" is shown as "138****5678", which keeps the first three and
            // the last four characters.
            mPhoneTxt.setText(bean.getPhone().substring(0,3) + "****" + bean.getPhone().substring(7,11));
            // getKbNumber() is turned into a string as is. The two price fields below drop
            // trailing zeros, so 3.50 prints as "3.5".
            mNumberTxt.setText(String.valueOf(bean.getKbNumber()));
            mTotalPriceTxt.setText(bean.getTotalPrice().stripTrailingZeros().toPlainString());
            mPriceTxt.setText(bean.getUnitPrice().stripTrailingZeros().toPlainString());

            // 支付方式
            mWechatView.setVisibility(View.GONE);
            // All three icons are hidden before the loop, so an icon left visible by a previous
            // order on this holder is cleared. An empty payTypes list leaves all three hidden.
            mAlipayView.setVisibility(View.GONE);
            mBankView.setVisibility(View.GONE);
            // Type 0 shows mBankView, 1 shows mWechatView and 2 shows mAlipayView. Other values
            // are ignored, and a repeated type just sets the same icon visible again.
            for (Integer payType : bean.getPayTypes()) {
                if (payType == 0){
                    mBankView.setVisibility(View.VISIBLE);
                }else if (payType == 1){
                    mWechatView.setVisibility(View.VISIBLE);
                }else if (payType == 2){
                    mAlipayView.setVisibility(View.VISIBLE);
                }
            }

            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The third argument is true when the quantity is below 10, so 9 gives true
                    // and 10 gives false. The bean captured for this bind is passed along whole.
                    ReleaseDetailActivity.actionStart(getContext(),bean,bean.getKbNumber() < 10);
                }
            });
        }
    }
}
