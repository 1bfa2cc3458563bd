/*
 * Shows a consent prompt on top of the base dialog builder, with back-key cancel allowed and
 * outside-touch cancel disabled. The constructor inflates the layout and puts the notice text in
 * one view. It builds a styled string for the other view in which the two bracketed titles become
 * links that open AgreementActivity with type 1 or 2. The cancel and agree buttons reach onClick,
 * which forwards them to the OnListener given through setListener. The dialog never dismisses
 * itself, so the listener decides what happens next.
 */
package com.selmevia.app.ui.dialog.login;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.activity.mine.setting.AgreementActivity;
import com.selmevia.base.abs.AbsDialog;

public class AuthorizeAgreementDialog {

    public static final class Builder
            extends AbsDialog.Builder<Builder> {

        private OnListener mListener;

        /**
         * Both texts begin with spaces so the first line looks indented, and their content is
         * fixed here rather than loaded from resources.
         */
        private String authority = "        请你务必审慎阅读、充分理解“用户协议”和“隐私协议”各条款。包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更并管理你的授权。";
        private String rule = "        你可以阅读《用户协议》和《隐私协议》了解详细内容。如果你同意，请点击“同意”开始接受我们的服务";

        private TextView mAuthorityTxt;
        private TextView mRuleTxt;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_authorize_agreement);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
            mAuthorityTxt = findViewById(R.id.mAuthorityTxt);
            mRuleTxt = findViewById(R.id.mRuleTxt);

            // Registering these ids makes the base builder deliver their clicks to the onClick
            // override below.
            setOnClickListener(R.id.mCancelTxt, R.id.mAgreeTxt);

            mAuthorityTxt.setText(authority);

            // The end index passed to setSpan is exclusive, so the +1 keeps the closing bracket
            // inside the link. For example, with 《 at index k and 》 at index m, the span covers
            // [k, m+1).
            SpannableString mSpannableString = new SpannableString(rule);
            mSpannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the primary text colour with no underline, so it is
                    // marked out by colour alone.
                    ds.setColor(context.getResources().getColor(R.color.text_color_primary));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    AgreementActivity.actionStart(getActivity(), 1);
                }
            }, rule.indexOf("《"), rule.indexOf("》")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The lastIndexOf lookups target the second bracketed title. If the text held only one
            // pair, both spans would cover the same range.
            mSpannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.text_color_primary));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    AgreementActivity.actionStart(getActivity(), 2);
                }
            }, rule.lastIndexOf("《"), rule.lastIndexOf("》")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView would draw the spans but never pass taps to
            // their onClick.
            mRuleTxt.setMovementMethod(LinkMovementMethod.getInstance());
            mRuleTxt.setText(mSpannableString);
        }

        /**
         * 设置监听器
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // When no listener is set, both buttons do nothing and the dialog stays open.
            if (mListener == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.mCancelTxt:
                    mListener.onCancel(getDialog());
                    break;
                case R.id.mAgreeTxt:
                    mListener.onConfirm(getDialog());
                    break;
                default:
                    break;
            }
        }

        public interface OnListener {

            /**
             * 点击确认时回调
             */
            void onConfirm(AbsDialog dialog);

            /**
             * Because onCancel has an empty default body, implementers only have to supply
             * onConfirm.
             */
            default void onCancel(AbsDialog dialog) {
            }
        }


    }
}
