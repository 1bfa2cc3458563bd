/*
 * Provides a dialog for entering a whole number on an on-screen 3-by-4 numeric keypad. The Builder
 * inflates the layout, fills KeyboardAdapter with twelve key labels and listens for key taps. Each
 * tap edits a list of digit strings, and the amount text is then rebuilt from that list. The value
 * set through setMax caps what can be typed. The Save and Close buttons pass the result, or a
 * cancel, to an OnListener.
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

/**
 * 积分输入弹窗
 */
public final class PayIntegralDialog {

    /**
     * Draws the keypad: position 9 is a blank cell, position 11 is the delete key, and every other
     * position is a text key showing its label.
     */
    private static final class KeyboardAdapter extends BaseAdapter<String> {

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_DELETE = 1;
        private static final int TYPE_EMPTY = 2;

        private KeyboardAdapter(Context context) {
            super(context);
        }

        @Override
        public AbsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_DELETE:
                    return new SimpleHolder(R.layout.item_pay_password_delete);
                case TYPE_EMPTY:
                    return new SimpleHolder(R.layout.item_pay_password_empty);
                default:
                    return new ViewHolder();
            }
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Three columns lay the twelve labels out in four rows: 1-3, 4-6, 7-9, then blank, 0,
            // delete.
            return new GridLayoutManager(getContext(), 3);
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 9:
                    return TYPE_EMPTY;
                case 11:
                    return TYPE_DELETE;
                default:
                    return TYPE_NORMAL;
            }
        }

        private final class ViewHolder extends AbsAdapter.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.item_pay_password_normal);
                mTextView = (TextView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position));
            }
        }
    }

    public static final class Builder
            extends AbsDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener {

        // Blank entries at positions 9 and 11 are the empty and delete keys
        private static final String[] KEYBOARD_TEXT = new String[]
                {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

        private final ImageView mCloseView;
        private final TextView mTitleView;
        private final TextView mSaveView;
        private final TextView mMoneyView;
        private final RecyclerView mRecyclerView;

        private final KeyboardAdapter mAdapter;
        private boolean mAutoDismiss = true;
        /**
         * Holds the digits typed so far, most significant first; onItemClick rebuilds the amount
         * text by joining them.
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();
        /**
         * This is the upper bound for the entered value. At the default of 0, pressing any digit
         * other than 0 is undone straight away.
         */
        private int mMax = 0;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input_integral);
            setCancelable(false);
            mCloseView = findViewById(R.id.mCloseView);
            mTitleView = findViewById(R.id.mTitleTxt);
            mSaveView = findViewById(R.id.mSaveTxt);
            mMoneyView = findViewById(R.id.mMoneyTxt);
            mRecyclerView = findViewById(R.id.mRecyclerView);
            setOnClickListener(mCloseView,  mSaveView);

            mAdapter = new KeyboardAdapter(getContext());
            // Arrays.asList keeps the label order, so adapter positions match the KEYBOARD_TEXT
            // indexes that onItemClick reads.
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

        public Builder setMax(int max){
            mMax = max;
            return this;
        }

        /**
         * Shows num as the starting amount. It is pushed onto the digit list only when its text
         * equals a key label, which means 0 through 9. For a value such as 25 the list stays as it
         * was.
         */
        public Builder setNum(int num){
            mMoneyView.setText(String.valueOf(num));
            for (int i = 0; i < KEYBOARD_TEXT.length; i++) {
                if(String.valueOf(num).equals(KEYBOARD_TEXT[i]))
                    mRecordList.add(KEYBOARD_TEXT[i]);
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


        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Taps on the blank cell match no case, so they only refresh the display below.
            switch (mAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_NORMAL:

                    StringBuilder builder = new StringBuilder();

                    mRecordList.add(KEYBOARD_TEXT[position]);
                    for (String s : mRecordList) {
                        builder.append(s);
                    }

                    // Drop a leading zero and reject input above the maximum
                    if(mRecordList.size() >= 1 && mRecordList.getFirst().equals("0")){
                        // Example: the list holds a lone "0" and 3 is pressed, giving "0","3". The
                        // zero is dropped and "3" remains. The value parsed below is the same with
                        // or without that zero.
                        mRecordList.removeFirst();
                    }

                    // Example with mMax 100: a list of 1,0 plus a press of 5 gives 105, which
                    // exceeds 100, so the 5 just added is removed again.
                    if(Integer.parseInt(builder.toString()) > mMax){
                        mRecordList.removeLast();
                    }
                    break;
                case KeyboardAdapter.TYPE_DELETE:
                    if(mRecordList.size() != 0){
                        mRecordList.removeLast();
                    }
                    break;
            }

            StringBuilder builder = new StringBuilder();
            // Putting "0" back stops the display going blank after the last digit is deleted. The
            // next digit press drops this zero through the leading-zero rule above.
            if(mRecordList.size() == 0){
                mRecordList.add("0");
            }
            for (String s : mRecordList) {
                builder.append(s);
            }
            mMoneyView.setText(builder);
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
                // Save reports the displayed text as a string, not a parsed number, after a 300 ms
                // delay. Close dismisses and reports at once.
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
    }

    public interface OnListener {
        void onSave(AbsDialog dialog, String input);
        /**
         * onCancel has an empty default body, so listeners that only handle saving need not
         * override it.
         */
        default void onCancel(AbsDialog dialog) {}
    }
}
