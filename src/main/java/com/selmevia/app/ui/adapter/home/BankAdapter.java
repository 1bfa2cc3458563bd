/*
 * Binds a list of bank card entries into rows built from item_bank. The adapter's only job is to
 * create holders, and each holder looks up its text views once, in its constructor. On every bind
 * the holder reads the bean at that position and sets the bank name, the branch and a masked
 * account number. It also shows or hides the unbind and default labels, based on the adapter tag
 * and the bean's default flag.
 */
package com.selmevia.app.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmevia.app.R;
import com.selmevia.app.http.api.home.GetBankCardListApi;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.PrivacyUtil;

public final class BankAdapter extends BaseAdapter<GetBankCardListApi.Bean>{
    public BankAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Holders are created with no parent view, so the layout comes from the item_bank id passed to
     * the superclass. The view lookups run once here and are reused on every bind.
     */
    private final class ViewHolder extends AbsAdapter.ViewHolder {
        private TextView mTitleTxt;
        private TextView mDefaultTxt;
        private TextView mBankTxt;
        private TextView mNumberTxt;
        private TextView mUnbindTxt;
        private ViewHolder() {
            super(R.layout.item_bank);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mDefaultTxt = findViewById(R.id.mDefaultTxt);
            mBankTxt = findViewById(R.id.mBankTxt);
            mNumberTxt = findViewById(R.id.mNumberTxt);
            mUnbindTxt = findViewById(R.id.mUnbindTxt);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            GetBankCardListApi.Bean bean = getItem(position);
            mTitleTxt.setText(bean.getAccountBank());
            // The tag is cast straight to boolean, so it must hold a non-null Boolean before any
            // row is bound. A true tag shows the unbind label on every row.
            if ((boolean)getTag()){
                mUnbindTxt.setVisibility(View.VISIBLE);
            }else {
                mUnbindTxt.setVisibility(View.GONE);
            }
            // The default label is shown only when getIsDefault() returns 0; any other value hides
            // it.
            if (bean.getIsDefault() == 0){
                mDefaultTxt.setVisibility(View.VISIBLE);
            }else {
                mDefaultTxt.setVisibility(View.GONE);
            }
            mBankTxt.setText(bean.getSubBranch());
            // Only the first four and the last four characters of the string from PrivacyUtil are
            // shown. For example, "1234567890123456" becomes "1234 **** **** 3456". A result
            // shorter than four characters makes substring throw.
            String accountNumber = PrivacyUtil.encryptBankAcct(bean.getAccountNumber());
            mNumberTxt.setText(accountNumber.substring(0,4) + " " + "**** **** " + accountNumber.substring(accountNumber.length() - 4));
        }
    }
}
