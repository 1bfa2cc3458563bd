/*
 * Shows one row per entry of a lock list response by copying four fields of each
 * GetUserLockListApi.Bean into the text views of the item_unseal layout. The holder looks up its
 * views once when it is created and only sets text when bound, so it carries no state from one row
 * to the next.
 */
package com.selmevia.app.ui.adapter.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.home.GetUserLockListApi;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *  描述  解封
 */

public final class UnsealAdapter extends BaseAdapter<GetUserLockListApi.Bean> {

    public UnsealAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mDateTxt;
        private TextView mReasonTxt;
        private TextView mOrderNoTxt;
        private TextView mDurationTxt;

        private ViewHolder() {
            super(R.layout.item_unseal);
            mDateTxt = findViewById(R.id.mDateTxt);
            mReasonTxt = findViewById(R.id.mReasonTxt);
            mOrderNoTxt = findViewById(R.id.mOrderNoTxt);
            mDurationTxt = findViewById(R.id.mDurationTxt);
        }

        @Override
        public void onBindView(int position) {
            // The freeze time, cause, order number and freeze day count go straight into the text
            // views with no formatting here, so they appear exactly as the bean's getters return
            // them.
            GetUserLockListApi.Bean bean = getItem(position);
            mDateTxt.setText(bean.getFreezeTimeValue());
            mReasonTxt.setText(bean.getCause());
            mOrderNoTxt.setText(bean.getOrderNo());
            mDurationTxt.setText(bean.getFreezeDay());
        }
    }
}
