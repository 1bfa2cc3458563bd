/*
 * Binds expired source cards into rows showing a rounded card image, the title, the cycle in days,
 * the released amount, the remaining amount, the change date and a release progress bar. The
 * ViewHolder inflates the row layout once, and onBindView fills it from the item at the given
 * position. One computed percentage feeds both the progress bar and the percentage text.
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.selmevia.app.R;
import com.selmevia.app.http.api.source.GetExpireSourceCardApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ExpireSourceAdapter extends BaseAdapter<GetExpireSourceCardApi.Bean> {

    public ExpireSourceAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private ImageView mCardView;
        private TextView mTitleTxt;
        private TextView mSourceValueTxt;
        private TextView mGetIntegralTxt;
        private TextView mCycleTxt;
        private TextView mDateTxt;
        private ProgressBar mSpeedProgressBar;
        private TextView mPercentageTxt;

        private ViewHolder() {
            super(R.layout.item_expire_source);
            mCardView = findViewById(R.id.mCardView);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mSourceValueTxt = findViewById(R.id.mSourceValueTxt);
            mGetIntegralTxt = findViewById(R.id.mGetIntegralTxt);
            mCycleTxt = findViewById(R.id.mCycleTxt);
            mDateTxt = findViewById(R.id.mDateTxt);
            mSpeedProgressBar = findViewById(R.id.mSpeedProgressBar);
            mPercentageTxt = findViewById(R.id.mPercentageTxt);
        }

        @Override
        public void onBindView(int position) {
            GetExpireSourceCardApi.Bean item = getItem(position);
            // RoundedCorners takes its radius in pixels, so the corners stay at 5 px on every
            // screen density.
            GlideApp.with(getContext())
                    .load(item.getPicture())
                    .transform(new RoundedCorners(5))
                    .into(mCardView);

            mTitleTxt.setText(item.getTitle());
            // String.format puts the cycle value in front of a fixed day suffix.
            mSourceValueTxt.setText(String.format("%s天", item.getGrowUpCycle()));

            mGetIntegralTxt.setText(item.getYet().stripTrailingZeros().toPlainString());

            mCycleTxt.setText(item.getSurplus().stripTrailingZeros().toPlainString());
            // Only the text before the first space is kept, so a date-time string yields its date
            // part. A string with no space is shown whole.
            mDateTxt.setText(item.getChangeTime().split(" ")[0]);
            // The percent is yet divided by surplus, rounded half up to three decimals, then
            // multiplied by 100. For example, yet 25 and surplus 80 give 0.3125, which rounds to
            // 0.313 and becomes 31.300. Surplus must be nonzero, because BigDecimal.divide throws
            // ArithmeticException on a zero divisor.
            BigDecimal percent = item.getYet().divide(item.getSurplus(), 3, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
            // intValue drops the fraction, so 31.300 sets the bar to 31 while the label below
            // shows 31.3.
            mSpeedProgressBar.setProgress(percent.intValue());
            mPercentageTxt.setText("已释放" + percent.stripTrailingZeros().toPlainString() + "%");
        }
    }
}
