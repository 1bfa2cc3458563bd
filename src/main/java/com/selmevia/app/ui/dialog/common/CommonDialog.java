/*
 * Provides a shared frame with a title, a content slot, and cancel and confirm buttons. Subclasses
 * fill the content slot and handle the button clicks. The self type B lets every setter return the
 * subclass for chaining. A subclass calls setCustomView in its own constructor and then finds its
 * content views, and it handles the cancel and confirm clicks registered here in its own onClick.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.selmevia.app.R;
import com.selmevia.base.abs.AbsDialog;

/**
 *    desc   : 带标题、取消和确定按钮的对话框框架，内容由子类通过 setCustomView 放入
 */
public final class CommonDialog {

    /**
     * The unchecked casts to B hold only if each subclass passes itself as B, as
     * MessageDialog.Builder does with CommonDialog.Builder<Builder>.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends AbsDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layer_dialog_ui);
            setAnimStyle(AbsDialog.ANIM_SCALE);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 放入内容布局（在标题之下、按钮之上）
         */
        public B setCustomView(@LayoutRes int id) {
            // Passing the container as parent with attachToRoot false resolves the content's
            // layout parameters against it without attaching, so the view can be inserted at a
            // chosen index.
            View view = LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false);
            // 位置 1：标题之后
            mContainerLayout.addView(view, 1);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // A null or empty title hides the title view, so the content moves up.
            mTitleView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * 取消按钮文本，为空则隐藏取消按钮
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            // The divider is hidden together with the cancel button, leaving confirm alone in the
            // button row.
            boolean show = text != null && text.length() > 0;
            mCancelView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLineView.setVisibility(show ? View.VISIBLE : View.GONE);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * 按钮点击后关闭对话框
         */
        public void autoDismiss() {
            dismiss();
        }
    }
}
