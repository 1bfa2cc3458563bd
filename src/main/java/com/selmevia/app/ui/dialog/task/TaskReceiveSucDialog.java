/*
 * Shows a cancelable, dimmed dialog after a task reward is received, with a "+N" amount plus a
 * caller-chosen background and icon. The setters change views cached in the constructor and return
 * the Builder for chaining. Taps on the close and submit buttons both reach onClick, which
 * dismisses the dialog and then calls onCancel or onSubmit on the optional OnListener, whose empty
 * default methods let a caller override just one of them.
 */
package com.selmevia.app.ui.dialog.task;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.base.abs.AbsDialog;

public class TaskReceiveSucDialog {

    public static final class Builder
            extends AbsDialog.Builder<Builder> {

        private TaskReceiveSucDialog.OnListener mListener;

        private ImageView mIconView;

        private final TextView mIntegralNumTxt;

        private LinearLayout mBackgroundLayout;

        /**
         * Uses the platform toast animation, dims the screen behind the dialog, and lets back or
         * an outside touch cancel it; those paths do not go through onClick, so they call no
         * listener.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_task_receive_suc);
            setAnimStyle(android.R.style.Animation_Toast);
            //设置弹框背景变暗
            setBackgroundDimEnabled(true);
            //设置是否点击弹框外取消弹框
            setCanceledOnTouchOutside(true);
            //设置是否可取消弹框
            setCancelable(true);
            mIconView = findViewById(R.id.mIconView);
            mIntegralNumTxt = findViewById(R.id.mIntegralNumTxt);
            mBackgroundLayout = findViewById(R.id.mBackgroundLayout);
            // Both buttons share one click handler, which tells them apart by view id.
            setOnClickListener(R.id.btnClose, R.id.btnSubmit);
        }

        public Builder setIntegralNum(int num){
            // The amount is prefixed with a plus sign, so 20 is shown as "+20".
            mIntegralNumTxt.setText ("+" + num );
            return this;
        }

        public Builder setBackground(int id){
            // The id must be a drawable resource id, since it is resolved through getDrawable.
            mBackgroundLayout.setBackground(getDrawable(id));
            return this;
        }

        public Builder setIcon(int id){
            mIconView.setImageDrawable(getDrawable(id));
            return this;
        }

        public Builder setListener(TaskReceiveSucDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Each branch dismisses first and only then returns early when no listener is set, so
            // either button always closes the dialog.
            switch (view.getId()){
                case R.id.btnClose://关闭弹框
                    dismiss();
                    if (mListener == null) return;
                    mListener.onCancel(getDialog());
                    break;
                case R.id.btnSubmit://提交
                    dismiss();
                    if (mListener == null) return;
                    mListener.onSubmit(getDialog());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹框按钮事件的回调
     */
    public interface OnListener<T> {

        /**
         * 当点击取消时回调
         */
        default void onCancel(AbsDialog dialog) {}

        /**
         * 当点击提交时回调
         */
        default void onSubmit(AbsDialog dialog) {}
    }

}
