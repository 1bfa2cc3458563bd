/*
 * Binds source contribution records into rows showing a title, a time, a status label and an
 * amount. onCreateViewHolder builds a ViewHolder that inflates the row layout and caches its four
 * text views, and onBindView fills them for one position. The label and the amount field both
 * depend on the int tag returned by getTag().
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.response.IntegralSourceContributionRecordBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class IntegralSourceContributionRecordAdapter extends BaseAdapter<IntegralSourceContributionRecordBean> {

    public IntegralSourceContributionRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mTitleTxt;
        private TextView mDateTxt;
        private TextView mNumberTxt;
        private TextView mDescTxt;

        private ViewHolder() {
            super(R.layout.item_integral_source_contribution_record);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mDateTxt = findViewById(R.id.mDateTxt);
            mNumberTxt = findViewById(R.id.mNumberTxt);
            mDescTxt = findViewById(R.id.mDescTxt);
        }

        @Override
        public void onBindView(int position) {
            IntegralSourceContributionRecordBean item = getItem(position);
            mTitleTxt.setText(item.getTitle());
            mDateTxt.setText(item.getTime());

            // The tag must be an Integer, because a null tag fails on unboxing. Tags 0 and 1 show
            // getMine, tag 2 shows getNumber, and tags 1 and 2 share the same label. Any other tag
            // sets neither the label nor the amount.
            int tag = (int) getTag();

            if (tag == 0) {
                mDescTxt.setText("已送达");
                // The amount is printed without trailing zeros or an exponent, so 2.00 shows as 2.
                mNumberTxt.setText(item.getMine().stripTrailingZeros().toPlainString());
            } else if (tag == 1) {
                mDescTxt.setText("有效");
                mNumberTxt.setText(item.getMine().stripTrailingZeros().toPlainString());
            } else if (tag == 2) {
                mDescTxt.setText("有效");
                mNumberTxt.setText(item.getNumber().stripTrailingZeros().toPlainString());
            }
        }
    }
}
