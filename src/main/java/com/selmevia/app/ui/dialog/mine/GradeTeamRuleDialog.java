/*
 * Shows the team rule layout from the bottom. Its one registered view, the cancel view, is routed
 * through setOnClickListener to onClick, which dismisses the dialog and then notifies the listener
 * if one is set.
 */
package com.selmevia.app.ui.dialog.mine;

import android.content.Context;
import android.view.View;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.base.abs.AbsDialog;

public final class GradeTeamRuleDialog {

    public interface OnListener<T> {

        /**
         * 点击取消时回调
         *
         */
        void onCancel(AbsDialog dialog);
    }

    public static final class Builder extends AbsDialog.Builder<GradeTeamRuleDialog.Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_team_rule);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);

            // Registers the view with the base builder so that its clicks reach onClick below.
            setOnClickListener(R.id.mCancelView);
        }

        public GradeTeamRuleDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            int id = v.getId();


            if (id == R.id.mCancelView) {
                dismiss();
                // The dialog is dismissed even when no listener is set. The callback is optional.
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}
