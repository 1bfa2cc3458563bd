/*
 * Lists GetUidRecommendApi.Bean codes in item_uid_recommend rows, each with its point amount and
 * an exchange button. The button passes the whole bean to ExchangeCodeActivity.actionStart.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.mine.GetUidRecommendApi;
import com.selmevia.app.ui.activity.mine.UID.ExchangeCodeActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class UidRecommendAdapter extends BaseAdapter<GetUidRecommendApi.Bean> {

    public UidRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public UidRecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UidRecommendAdapter.ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mCodeTxt = findViewById(R.id.mCodeTxt);
        private TextView mIntegralTxt = findViewById(R.id.mIntegralTxt);
        private Button mExchangeBtn = findViewById(R.id.mExchangeBtn);

        private ViewHolder() {
            super(R.layout.item_uid_recommend);
        }

        @Override
        public void onBindView(int position) {
            GetUidRecommendApi.Bean bean = getItem(position);
            // String.valueOf turns the code into text, because an int handed to setText directly
            // would be taken as a resource id.
            mCodeTxt.setText(String.valueOf(bean.getCode()));
            // The point value is joined to the source_integral string resource. A point of 100
            // shows as "100" followed by that suffix, with no space added.
            mIntegralTxt.setText(bean.getPoint()+getResources().getString(R.string.source_integral));
            // A fresh listener on each bind keeps the captured bean in step with recycled holders.
            mExchangeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangeCodeActivity.actionStart(getContext(),bean);
                }
            });
        }
    }
}
