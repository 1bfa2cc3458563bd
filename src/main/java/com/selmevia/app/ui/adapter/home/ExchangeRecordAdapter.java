/*
 * Shows exchange records as rows from item_exchange_record, with a title, a creation time and a
 * signed amount. The record's category decides both the sign and the colour of the amount. Amounts
 * are formatted from their numeric value, with trailing zeros removed and no exponent notation.
 */
package com.selmevia.app.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmevia.app.R;
import com.selmevia.app.http.api.home.GetExchangeRecordApi;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class ExchangeRecordAdapter extends BaseAdapter<GetExchangeRecordApi.Bean>{
    public ExchangeRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {
        private TextView mTitleTxt;
        private TextView mDateTxt;
        private TextView mInfoTxt;

        private ViewHolder() {
            super(R.layout.item_exchange_record);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mDateTxt = findViewById(R.id.mDateTxt);
            mInfoTxt = findViewById(R.id.mInfoTxt);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            GetExchangeRecordApi.Bean bean = getItem(position);
            mTitleTxt.setText(bean.getTitle());
            mDateTxt.setText(bean.getCreateTimeValue());
            // Category 0 is shown as an increase in white. Every other category, including values
            // other than 1, is shown as a decrease in white50.
            if (bean.getCategory() == 0){
                mInfoTxt.setTextColor(getResources().getColor(R.color.white));
                // stripTrailingZeros() followed by toPlainString() turns 12.500 into "12.5" and
                // 100.00 into "100". Without toPlainString, a stripped 100 would print as "1E+2".
                mInfoTxt.setText("+" + (bean.getNumber().stripTrailingZeros().toPlainString()));
            }else {
                mInfoTxt.setTextColor(getResources().getColor(R.color.white50));
                mInfoTxt.setText("-" + (bean.getNumber().stripTrailingZeros().toPlainString()));
            }
        }
    }
}
