/*
 * Builds a modal dialog with a three-column numeric keypad that assembles a money amount one key
 * at a time, shows it, and hands it to a listener on save or close. Each key press edits
 * mRecordList in Builder.onItemClick, and the displayed text is then rebuilt from that list, so
 * the list is the state both sides share. KeyboardAdapter supplies the keys and maps grid
 * positions to digit, point and delete types, which onItemClick switches on. Save waits 300 ms
 * before dismissing and reporting the displayed text; close reports cancellation at once.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public final class PayPriceDialog {

    /**
     * onSave receives the amount exactly as displayed, for example "12.5" or "0.", and onCancel
     * has an empty default so implementing it is optional.
     */
    public interface OnListener {

        void onSave(AbsDialog dialog, String money);
        /**
         * 点击取消时回调
         */
        default void onCancel(AbsDialog dialog) {}
    }
    /**
     * 虚拟键盘
     */
    public static final class Builder extends AbsDialog.Builder<Builder> implements AbsAdapter.OnItemClickListener {

        private OnListener mListener;
        /**
         * When false, neither close nor save dismisses the dialog; the listener is still called
         * and has to dismiss it itself.
         */
        private boolean mAutoDismiss = true;

        private final ImageView mCloseView;
        private final TextView mTitleView;
        private final TextView mSaveView;
        private final TextView mMoneyView;
        private final RecyclerView mRecyclerView;

        /**
         * Holds one entry per accepted key, in press order; after every key press the amount view
         * is rewritten as the concatenation of these entries.
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();

        /** 键盘字体集合 */
        private final static String[] KEYBOARD_TEXT = {
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                ".", "0", ""};

        private final KeyboardAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_pay_price);
            // With cancelling disabled, back presses and outside touches don't close the dialog;
            // the close view handles leaving.
            setCancelable(false);

            mCloseView = findViewById(R.id.iv_pay_close);
            mTitleView = findViewById(R.id.tv_pay_title);
            mSaveView = findViewById(R.id.iv_pay_save);
            mMoneyView = findViewById(R.id.tv_pay_money);
            mRecyclerView = findViewById(R.id.rv_pay_list);

            setOnClickListener(mCloseView, mSaveView);

            mAdapter = new KeyboardAdapter(getContext());
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * Shows the value directly but seeds mRecordList only when its text matches a key, which
         * holds just for 0 to 9; for 25 the view shows "25", the record stays empty, and the first
         * key press re-renders the amount from that empty record.
         */
        public Builder setMoney(int money) {
            mMoneyView.setText(String.valueOf(money));

            for (int i = 0; i < KEYBOARD_TEXT.length; i++) {
                if (String.valueOf(money).equals(KEYBOARD_TEXT[i])) {
                    mRecordList.add(KEYBOARD_TEXT[i]);
                }
            }
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {

            if (v == mCloseView) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (v == mSaveView) {
                // The amount is read when the 300 ms delay ends rather than at click time, and
                // dismissal happens before onSave.
                postDelayed(() -> {
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    if (mListener != null) {
                        mListener.onSave(getDialog(), mMoneyView.getText().toString());
                    }
                }, 300);
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Each branch only edits mRecordList; the code after the switch turns the edited list
            // into the displayed text.
            switch (mAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_NORMAL:
                    StringBuilder money = new StringBuilder();
                    // The digit is appended first and then rolled back if the resulting amount
                    // breaks one of the rules below.
                    mRecordList.add(KEYBOARD_TEXT[position]);
                    for (String recordMoney : mRecordList){
                        money.append(recordMoney);
                    }
                    if (money.toString().contains(".")){
                        // Splitting gives the integer and fraction parts; split drops trailing
                        // empty strings, so "1." yields only ["1"], hence the length check.
                        String[] moneys = money.toString().replace(".",":").split(":");
                        if (moneys.length >= 2) {
                            // Caps the fraction at two digits: "1.23" plus 4 gives fraction "234",
                            // so the 4 is removed and "1.23" remains.
                            if (moneys[1].length() > 2) {
                                mRecordList.removeLast();
                            }
                        }
                        // An integer part longer than one character that starts with "0" has the
                        // new key dropped again.
                        if (moneys[0].length() > 1){
                            if (mRecordList.getFirst().equals("0")){
                                mRecordList.removeLast();
                            }
                        }
                    } else {
                        // Without a point, a leading zero is dropped once a second key exists:
                        // record [0] plus 5 becomes [5], so an integer never starts with zero.
                        if (mRecordList.size() > 1){
                            if (mRecordList.getFirst().equals("0")){
                                mRecordList.removeFirst();
                            }
                        }
                    }

                    // A record that starts with a point, as when the point is the first key on an
                    // empty record, is reset to "0."; for [".", "5"] the 5 is discarded.
                    if (".".equals(mRecordList.getFirst())){
                        mRecordList.clear();
                        mRecordList.add("0");
                        mRecordList.add(".");
                    }
                    break;
                case KeyboardAdapter.TYPE_POINT:
                    // Counts every entry, but only the point's count is read, so a second point
                    // press is ignored and an amount holds at most one point.
                    Map<String,Integer> maps = new TreeMap<>();

                    for (String guide : mRecordList){
                        if (maps.get(guide) == null){
                            maps.put(guide,1);
                        } else {
                            maps.put(guide,maps.get(guide) + 1);
                        }
                    }
                    if (maps.get(".") == null){
                        mRecordList.add(KEYBOARD_TEXT[position]);
                    }
                    break;
                case KeyboardAdapter.TYPE_DELETE:
                    // Deleting from an empty record does nothing instead of throwing.
                    if (mRecordList.size() != 0){
                        mRecordList.removeLast();
                    }
                    break;
            }
            StringBuilder guideMoney = new StringBuilder();
            // An emptied record is refilled with "0", so deleting the last key shows 0 and the
            // next digit replaces that zero through the leading-zero rule.
            if (mRecordList.size() == 0){
                mRecordList.add("0");
            }
            for (String money : mRecordList){
                guideMoney.append(money);
            }
            mMoneyView.setText(guideMoney.toString());
        }
    }

    /**
     * Shows the twelve keys as four rows of three, and tells onItemClick which kind of key was
     * pressed.
     */
    private static final class KeyboardAdapter extends BaseAdapter<String> {

        private final static int TYPE_NORMAL = 0;
        private final static int TYPE_DELETE = 1;
        private final static int TYPE_POINT = 2;

        @Override
        public int getItemViewType(int position) {
            // Positions 9 and 11 are the point and delete entries of KEYBOARD_TEXT; every other
            // position is a digit.
            switch (position) {
                case 9:
                    return TYPE_POINT;
                case 11:
                    return TYPE_DELETE;
                default:
                    return TYPE_NORMAL;
            }
        }

        private KeyboardAdapter(Context context) {
            super(context);
        }

        @Override
        public AbsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Digits and the point share the text holder; only the delete key gets its own layout.
            switch (viewType) {
                case TYPE_DELETE:
                    return new SimpleHolder(R.layout.item_pay_password_delete);
                default:
                    return new ViewHolder();
            }
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            return new GridLayoutManager(getContext(), 3);
        }

        private final class ViewHolder extends AbsAdapter.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.item_pay_password_normal);
                // The normal item layout's root view has to be a TextView, because the item view
                // is cast to one directly.
                mTextView = (TextView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position));
            }
        }
    }
}
