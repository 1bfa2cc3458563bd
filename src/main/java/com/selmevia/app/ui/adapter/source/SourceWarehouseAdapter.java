/*
 * Shows each GetSourceWarehouseApi.Bean from the BaseAdapter's data as one item_source_warehouse
 * row. onCreateViewHolder makes a fresh ViewHolder that looks up its views once. onBindView then
 * fills them from getItem(position): a rounded picture, the title, the redeemed-out-of-total
 * count, the cost and reward figures, and an exchange button whose enabled state and label follow
 * that count.
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.selmevia.app.R;
import com.selmevia.app.http.api.source.GetSourceWarehouseApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class SourceWarehouseAdapter extends BaseAdapter<GetSourceWarehouseApi.Bean> {

    private final class ViewHolder extends AbsAdapter.ViewHolder{
        private ImageView mCardView;
        private TextView mTitleTxt;
        private TextView mExchangeCountTxt;

        private TextView mNeedIntegralTxt;
        private TextView mAcquireIntegralTxt;

        private TextView mTypeTxt;

        private Button mExchangeBtn;

        private ViewHolder() {
            super(R.layout.item_source_warehouse);
            this.mCardView=findViewById(R.id.mCardView);
            this.mTitleTxt=findViewById(R.id.mTitleTxt);
            this.mExchangeCountTxt=findViewById(R.id.mExchangeCountTxt);
            this.mNeedIntegralTxt=findViewById(R.id.mNeedIntegralTxt);
            this.mAcquireIntegralTxt=findViewById(R.id.mAcquireIntegralTxt);

            this.mTypeTxt=findViewById(R.id.mTypeTxt);

            this.mExchangeBtn=findViewById(R.id.mExchangeBtn);
        }

        @Override
        public void onBindView(int position) {
            GetSourceWarehouseApi.Bean bean=getItem(position);

            // RoundedCorners takes its radius in pixels, so the 5 here does not scale with screen
            // density.
            GlideApp.with(getContext())
                    .load(bean.getPicture())
                    .transform(new RoundedCorners(5))
                    .into(this.mCardView);

            this.mTitleTxt.setText(bean.getTitle());
            // Full-width parentheses wrap the redeemed count over the total, so 3 of 10 shows as
            // "（3/10）".
            this.mExchangeCountTxt.setText("（"+bean.getAlwayCount()+"/"+bean.getCount()+"）");
            this.mNeedIntegralTxt.setText(bean.getConsume()+"");
            // stripTrailingZeros drops zero decimals and toPlainString keeps the result out of
            // exponent form, so 12.50 shows as "12.5" and 100.00 as "100" rather than "1E+2".
            this.mAcquireIntegralTxt.setText(bean.getAward().stripTrailingZeros().toPlainString());
            // The button is disabled only when the redeemed count equals the total exactly, e.g.
            // 10 of 10. Each branch sets both the enabled state and the text because a reused
            // holder otherwise keeps the previous item's values.
            if(bean.getAlwayCount()==bean.getCount()){
                this.mExchangeBtn.setEnabled(false);
                this.mExchangeBtn.setText("已兑完");
            }else{
                this.mExchangeBtn.setEnabled(true);
                // The label depends on a substring of the title, so any title containing that word
                // gets the gift label instead of the exchange label.
                if(bean.getTitle().contains("萌新")){
                    this.mExchangeBtn.setText("赠送");
                }else{
                    this.mExchangeBtn.setText("兑换");
                }
            }
        }
    }

    public SourceWarehouseAdapter(Context context) {
        super(context);
    }

    @Override
    public SourceWarehouseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SourceWarehouseAdapter.ViewHolder();
    }
}
