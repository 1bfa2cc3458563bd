/*
 * Builds an identity-check dialog that shows the logged-in phone number masked, requests an SMS
 * code for it, and passes the entered ID digits and code to a listener. The constructor reads the
 * phone from stored login info, and a watcher on the ID field enables or disables the send button.
 * setType chooses both which request the send button makes and whether the ID field is shown and
 * checked. onClick handles send, confirm and cancel; confirm checks input lengths before
 * dismissing and calling onConfirm.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.sms.GetExchangeCardApi;
import com.selmevia.app.http.api.sms.GetExchangeSharesApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.widget.view.CountdownView;

/**
 * SafeDialog
 */
public final class SafeDialog {

    public interface OnListener {

        /**
         * The ID entry comes first and the SMS code second, the reverse of the on-screen check
         * order in onClick.
         */
        void onConfirm(AbsDialog dialog, String idCardCode, String code);

        /**
         * 点击取消时回调
         */
        default void onCancel(AbsDialog dialog) {
        }
    }
    /**
     * 身份校验对话框
     */
    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final EditText mCodeView;
        private final EditText mIdCadCode;
        private final TextView mPhoneView;
        final CountdownView mCountdownView;
        /** 倒计时未运行时按钮上显示的文字 */
        private final String mCountdownIdleText;

        private final String mPhoneNumber;
        private LinearLayout mCardLayout;

        /**
         * Types 1 and 2 pick the code-request API; type 8 hides the ID entry and skips its check
         * on confirm; other values show the ID entry and send no request.
         */
        private int mType;

        public Builder(Context context) {
            super(context);

            setTitle(R.string.common_safe_title);
            setCustomView(R.layout.dialog_safe);

            mPhoneView = findViewById(R.id.tv_safe_phone);
            mCodeView = findViewById(R.id.et_safe_code);
            mIdCadCode = findViewById(R.id.et_safe_idcard);
            mCardLayout = findViewById(R.id.mCardLayout);
            mCountdownView = findViewById(R.id.cv_safe_countdown);
            // Captured before any countdown starts, so comparing the button text with it later
            // tells whether that text has changed from its idle state.
            mCountdownIdleText = String.valueOf(mCountdownView.getText());

            setOnClickListener(mCountdownView);

            // Sending starts disabled; only the ID watcher or setType(8) enables it.
            mCountdownView.setEnabled(false);
            // Requires a stored "login_info" entry with a phone of at least four characters; with
            // no entry Gson yields a null bean, and a shorter phone makes substring throw.
            String loginInfoJson = MMKV.defaultMMKV().decodeString("login_info");
            LoginInfoBean loginInfoBean = GsonFactory.getSingletonGson().fromJson(loginInfoJson, LoginInfoBean.class);
            mPhoneNumber = loginInfoBean.getPhone();
            // Keeps the first three and last four characters: "12345678901" shows as
            // "123****8901".
            mPhoneView.setText(String.format("%s****%s",
                    mPhoneNumber.substring(0, 3),
                    mPhoneNumber.substring(mPhoneNumber.length() - 4)));

            mIdCadCode.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sending a code is allowed only once the ID card entry is four characters
                    // long, the same length confirm requires, and no countdown is running.
                    if(temp.length() ==4){
                        if (!mCountdownIdleText.equals(String.valueOf(mCountdownView.getText()))) {
                            return;
                        }
                        mCountdownView.setEnabled(true);
                    }else {
                        // Any length other than four disables sending, whether or not a countdown
                        // is running.
                        mCountdownView.setEnabled(false);
                    }
                }
            });
        }

        public Builder setCode(String code) {
            mCodeView.setText(code);
            return this;
        }

        /**
         * Call after construction; type 8 enables sending immediately, while for other types
         * enabling is left to the ID watcher.
         */
        public Builder setType(int type) {
            this.mType = type;
            if (this.mType == 8) {
                mCardLayout.setVisibility(View.GONE);
                mCountdownView.setEnabled(true);
            } else {
                mCardLayout.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.cv_safe_countdown) {
                // Types 1 and 2 differ only in the API object; both send the stored phone number.
                if (mType == 1) {
                    EasyHttp.post(getDialog())
                            .api(new GetExchangeSharesApi(mPhoneNumber))
                            .request(new OnHttpListener<HttpData>() {

                                @Override
                                public void onSucceed(HttpData data) {
                                    if (data.isRequestSucceed()) {
                                        ToastUtils.show(R.string.common_code_send_hint);
                                        // The countdown starts and cancelling is disabled only
                                        // when the server reports success; a failed or rejected
                                        // request just shows its message.
                                        mCountdownView.start();
                                        setCancelable(false);
                                    } else {
                                        ToastUtils.show(data.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    ToastUtils.show(e.getMessage());
                                }
                            });
                }
                if (mType == 2) {
                    EasyHttp.post(getDialog())
                            .api(new GetExchangeCardApi(mPhoneNumber))
                            .request(new OnHttpListener<HttpData>() {

                                @Override
                                public void onSucceed(HttpData data) {
                                    if (data.isRequestSucceed()) {
                                        ToastUtils.show(R.string.common_code_send_hint);
                                        mCountdownView.start();
                                        setCancelable(false);
                                    } else {
                                        ToastUtils.show(data.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    ToastUtils.show(e.getMessage());
                                }
                            });
                }
            } else if (viewId == R.id.tv_ui_confirm) {
                // The code has to match the length in the sms_code_length resource exactly;
                // shorter and longer entries are both rejected.
                if (mCodeView.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                    ToastUtils.show(R.string.common_code_error_hint);
                    return;
                }
                // The four-character ID check applies to every type except 8.
                if (mType != 8 && mIdCadCode.getText().toString().length() != 4) {
                    ToastUtils.show(R.string.common_idcard_code_error_hint);
                    return;
                }
                // Dismissal runs before the callback, and without a listener the click only
                // dismisses.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // For type 8 the hidden ID field's text is passed as is.
                mListener.onConfirm(getDialog(), mIdCadCode.getText().toString(), mCodeView.getText().toString());
            } else if (viewId == R.id.tv_ui_cancel) {
                // Cancel is handled like confirm: dismissal first, then onCancel if a listener is
                // set.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}
