/*
 * Lets the user type a six-digit password on a keypad of twelve keys in three columns. Position 9
 * is blank and position 11 deletes. Each digit tap is appended to mRecordList, and showPassword
 * draws one dot per entered digit. The sixth digit dismisses the dialog and passes the joined
 * digits to onCompleted. Because the dialog is not cancelable, the close button, which calls
 * onCancel, is the only exit apart from finishing the entry.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 *    desc   : 交易密码对话框，在自带的数字键盘上输满 6 位即回调密码
 */
public final class PayPasswordDialog {

    /** 交易密码位数 */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * The view type depends only on the position, so the data list must keep the blank key at
     * index 9 and delete at index 11.
     */
    private static final class KeyboardAdapter extends BaseAdapter<String> {

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_DELETE = 1;
        private static final int TYPE_EMPTY = 2;

        private KeyboardAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AbsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Positions 9 and 11 get their own layouts, and every other key is a digit row.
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
            // 三列：十二个键排成四行
            return new GridLayoutManager(getContext(), 3);
        }

        @Override
        public int getItemViewType(int position) {
            // In the 3-column grid, position 9 is the bottom-left key and 11 is the bottom-right
            // one, while 10 holds "0".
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
                // Only digit keys reach this holder, so the text is always one of the digit
                // strings.
                mTextView.setText(getItem(position));
            }
        }
    }

    public static final class Builder extends AbsDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener {

        /** 第 10 个是空白键，第 12 个是删除键 */
        private static final String[] KEYBOARD_TEXT = new String[]
                {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

        private final ImageView mCloseView;
        private final TextView[] mPasswordViews = new TextView[PASSWORD_LENGTH];
        private final KeyboardAdapter mAdapter;

        /**
         * Digits in entry order, never more than PASSWORD_LENGTH. Delete removes from the end.
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layer_dialog_pay_password);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);
            // 返回键和点击外部都不能关闭，只能点关闭按钮
            setCancelable(false);

            mCloseView = findViewById(R.id.iv_pay_close);
            LinearLayout passwordLayout = findViewById(R.id.ll_pay_password);
            RecyclerView recyclerView = findViewById(R.id.rv_pay_keyboard);
            setOnClickListener(mCloseView);

            // Converts 45 dp to pixels so each digit cell is the same square size on any screen
            // density.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                    getResources().getDisplayMetrics());
            // Builds one cell per password digit in code, so changing PASSWORD_LENGTH changes the
            // number of cells.
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                view.setTextColor(0xFF333333);
                passwordLayout.addView(view, new LinearLayout.LayoutParams(size, size));
                mPasswordViews[i] = view;
            }

            mAdapter = new KeyboardAdapter(getContext());
            // Arrays.asList gives a fixed-size view of KEYBOARD_TEXT, so position indexes the same
            // array used in onItemClick.
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The tapped key's role comes from the adapter's position-based view type, not from
            // its text.
            switch (mAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_DELETE:
                    // Delete on an empty entry does nothing.
                    if (!mRecordList.isEmpty()) {
                        mRecordList.removeLast();
                    }
                    break;
                case KeyboardAdapter.TYPE_EMPTY:
                    break;
                default:
                    // Further digit taps are ignored once six are entered.
                    if (mRecordList.size() >= PASSWORD_LENGTH) {
                        break;
                    }
                    // The position indexes the key table directly, so tapping position 10 appends
                    // "0" and position 4 appends "5".
                    mRecordList.add(KEYBOARD_TEXT[position]);
                    if (mRecordList.size() == PASSWORD_LENGTH) {
                        // All six dots are drawn before the dialog closes. The return then skips
                        // the redraw at the end of the method.
                        showPassword();
                        // 第 6 位输入后关闭并回调
                        StringBuilder password = new StringBuilder();
                        for (String s : mRecordList) {
                            password.append(s);
                        }
                        dismiss();
                        if (mListener != null) {
                            mListener.onCompleted(getDialog(), password.toString());
                        }
                        return;
                    }
                    break;
            }
            // Redraws after a delete, a blank tap or a digit that is not the sixth.
            showPassword();
        }

        /**
         * 已输入的位显示圆点
         */
        private void showPassword() {
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                // With three digits entered, cells 0 to 2 show a dot and cells 3 to 5 are cleared.
                mPasswordViews[i].setText(i < mRecordList.size() ? "●" : "");
            }
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 输满 6 位交易密码
         */
        void onCompleted(AbsDialog dialog, String password);

        /**
         * 点击关闭
         */
        default void onCancel(AbsDialog dialog) {}
    }
}
