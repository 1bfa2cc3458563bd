/*
 * Puts a message body into the CommonDialog frame. Confirm and cancel taps, matched by view id,
 * dismiss the dialog and then call onConfirm or onCancel.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.base.abs.AbsDialog;

/**
 *    desc   : 消息对话框（标题、消息、取消、确定）
 */
public final class MessageDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            // The message layout must be inflated before findViewById can locate its text view.
            setCustomView(R.layout.layer_dialog_message);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The ids belong to the buttons in the CommonDialog layout. A click on any other view
            // is ignored.
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // The dialog closes before the listener runs for both buttons.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(AbsDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(AbsDialog dialog) {}
    }
}
