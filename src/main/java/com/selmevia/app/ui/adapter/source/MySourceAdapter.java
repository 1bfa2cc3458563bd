/*
 * Binds the user's source cards into rows showing a rounded card image, the title, the source
 * value, the remaining amount, the cycle and grow-up cycle in days, the change date and a release
 * progress bar. The ViewHolder inflates the row layout once, and onBindView fills it from the item
 * at the given position. One computed percentage feeds both the bar and its label.
 */
package com.selmevia.app.ui.adapter.source;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.selmevia.app.R;
import com.selmevia.app.http.api.source.GetMySourceCardApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * description: MySourceAdapter
 */
public final class MySourceAdapter extends BaseAdapter<GetMySourceCardApi.Bean> {

    public MySourceAdapter(Context context) {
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
        private TextView mExpiredTxt;
        private ProgressBar mSpeedProgressBar;
        private TextView mPercentageTxt;

        private ViewHolder() {
            super(R.layout.item_my_source);
            mCardView = findViewById(R.id.mCardView);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mSourceValueTxt = findViewById(R.id.mSourceValueTxt);
            mGetIntegralTxt = findViewById(R.id.mGetIntegralTxt);
            mCycleTxt = findViewById(R.id.mCycleTxt);
            mDateTxt = findViewById(R.id.mDateTxt);
            mExpiredTxt = findViewById(R.id.mExpiredTxt);
            mSpeedProgressBar = findViewById(R.id.mSpeedProgressBar);
            mPercentageTxt = findViewById(R.id.mPercentageTxt);
        }

        @Override
        public void onBindView(int position) {
            GetMySourceCardApi.Bean item = getItem(position);


            // The card image gets 5 px rounded corners, because RoundedCorners takes its radius in
            // pixels.
            GlideApp.with(getContext())
                    .load(item.getPicture())
                    .transform(new RoundedCorners(5))
                    .into(mCardView);

            mTitleTxt.setText(item.getTitle());
            // The liveness value is wrapped in parentheses after a fixed label.
            mSourceValueTxt.setText("(源力值：" + item.getLiveness() + ")");

            // This view shows the remaining amount, which is the same value used as the divisor in
            // the percentage below.
            mGetIntegralTxt.setText(item.getSurplus().stripTrailingZeros().toPlainString());

            mCycleTxt.setText(item.getCycle() + "天");
            // Only the part before the first space is kept, so a date-time string yields its date.
            // A string with no space is shown whole.
            mDateTxt.setText(item.getChangeTime().split(" ")[0]);
            mExpiredTxt.setText(item.getGrowUpCycle() + "天");

            // The percent is yet divided by surplus at three decimals, rounded half up, then
            // multiplied by 100. For example, yet 1 and surplus 3 give 0.333 and then 33.300. A
            // zero surplus makes divide throw ArithmeticException.
            BigDecimal percent = item.getYet().divide(item.getSurplus(), 3, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));

            // intValue truncates, so 33.300 sets the bar to 33.
            mSpeedProgressBar.setProgress(percent.intValue());
            // stripTrailingZeros keeps the label short, so 33.300 prints as 33.3 and 50.000 prints
            // as 50.
            mPercentageTxt.setText("已释放" + percent.stripTrailingZeros().toPlainString() + "%");
        }
    }
}
