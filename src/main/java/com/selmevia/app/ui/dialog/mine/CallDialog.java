/*
 * Shows a small action sheet that can be closed by an outside touch or the back key. Save and scan
 * call the matching OnCallListener method when a listener is set, then dismiss. Cancel only
 * dismisses, and setHideScan removes the scan option before the dialog is shown.
 */
package com.selmevia.app.ui.dialog.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.base.abs.AbsDialog;

public class CallDialog {

    public static final class Builder
            extends AbsDialog.Builder<Builder> {

        private OnCallListener listener;

        /**
         * Kept as a field only so that setHideScan can reach the scan button after construction.
         */
        private TextView btnScanning;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_call);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCanceledOnTouchOutside(true);
            setCancelable(true);

            btnScanning = findViewById(R.id.btnScanning);

            findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss below runs whether or not a listener exists, so the sheet always
                    // closes after this button is tapped.
                    if (listener != null) {
                        listener.save();
                    }
                    dismiss();
                }
            });
            btnScanning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.scanning();
                    }
                    dismiss();
                }
            });
            findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public Builder setHideScan(){
            // GONE, unlike INVISIBLE, also frees the space the button held, so the remaining
            // buttons close the gap.
            btnScanning.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnCallListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Implementers must supply both methods, and each is called just before the sheet dismisses.
     */
    public interface OnCallListener {

        /**
         * 保存
         */
        void save();

        /**
         * 扫描
         */
        void scanning();
    }
}
