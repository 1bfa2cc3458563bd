/*
 * Shows a bottom-sliding dialog that lists a task's details from a GetSourceWarehouseApi.Bean and
 * closes from a cancel view. The Builder inflates the layout and caches the row views in its
 * constructor, setData then fills each row's right-hand text, and a tap on the cancel view goes to
 * onClick, which dismisses the dialog and then tells the optional OnListener.
 */
package com.selmevia.app.ui.dialog.source;

import android.content.Context;
import android.view.View;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.source.GetSourceWarehouseApi;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.widget.layout.SettingLayout;

public final class TaskDetailDialog {

    public static final class Builder
            extends AbsDialog.Builder<Builder>  {


        // 等级
        private SettingLayout mLevelLayout;
        // 获取所需积分
        private SettingLayout mNeedIntegralLayout;
        // 完成任务获得积分
        private SettingLayout mCompleteIntegralLayout;
        // 兑换获得源素
        private SettingLayout mExchangeSourceLayout;
        // 每个任务数量
        private SettingLayout mTaskCountLayout;
        // 任务有效时长
        private SettingLayout mValidDateLayout;
        // 获得源素有效期
        private SettingLayout mValidSourceLayout;
        // 监听器对象
        private TaskDetailDialog.OnListener mListener;

        /**
         * Each row field is looked up here once, so setData can only be called on a Builder that
         * has finished construction.
         */
        public Builder(Context context) {
            super(context);
            // The layout is set first so that the findViewById calls below look up views inside
            // this dialog's layout.
            setContentView(R.layout.dialog_source_task_detail);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);
            // 等级
            mLevelLayout = findViewById(R.id.mLevelLayout);
            // 所需积分
            mNeedIntegralLayout = findViewById(R.id.mNeedIntegralLayout);
            // 完成任务获得积分
            mCompleteIntegralLayout = findViewById(R.id.mCompleteIntegralLayout);
            // 兑换获得源素
            mExchangeSourceLayout = findViewById(R.id.mExchangeSourceLayout);
            // 每个任务数量
            mTaskCountLayout = findViewById(R.id.mTaskCountLayout);
            // 任务有效时长
            mValidDateLayout = findViewById(R.id.mValidDateLayout);
            // 获得源素有效期
            mValidSourceLayout = findViewById(R.id.mValidSourceLayout);
            // Registers the cancel view with the base builder so its taps arrive in onClick below.
            setOnClickListener(R.id.mCancelView);
        }

        /**
         * 初始化数据
         */
        public Builder setData(GetSourceWarehouseApi.Bean item) {
            // 等级
            mLevelLayout.setRightText(item.getTitle());
            // 任务需要积分
            mNeedIntegralLayout.setRightText(item.getConsume() + "积分");
            // 完成任务获得积分
            mCompleteIntegralLayout.setRightText(item.getAward().stripTrailingZeros().toPlainString() + "积分");
            // 获得源素
            mExchangeSourceLayout.setRightText(String.valueOf(item.getLiveness()));
            // 每个任务数量
            mTaskCountLayout.setRightText(String.valueOf(item.getCount()));
            // 任务有效期
            mValidDateLayout.setRightText(item.getDays() + "天");
            // 源素有效期
            mValidSourceLayout.setRightText(item.getValidity() + "天");
            return this;
        }

        public Builder setListener(TaskDetailDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the listener is checked, so it closes even when no
            // listener was set.
            if (view.getId() == R.id.mCancelView) {
                dismiss();
                if (mListener == null) return;
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener<T> {
        void onCancel(AbsDialog dialog);
    }
}
