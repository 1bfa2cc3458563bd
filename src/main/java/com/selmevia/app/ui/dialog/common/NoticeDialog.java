/*
 * Shows one article's title and its HTML content, converted to styled text. A tap outside does not
 * close it. Once shown, every dismissal stores the article id in MMKV under the key
 * MMkvConfig.userDayKey derives from NOTICE_NEW_READ, so the close button and any other way of
 * dismissing record the same read mark.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.base.abs.AbsDialog;
import com.tencent.mmkv.MMKV;

/**
 *    desc   : 最新公告对话框；关闭后记下这条公告已读，首页不再弹出
 */
public final class NoticeDialog {

    public static final class Builder extends AbsDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mContentView;
        private final TextView mCloseView;

        private ArticleBean mBean;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layer_dialog_notice);
            setAnimStyle(AbsDialog.ANIM_SCALE);
            setCanceledOnTouchOutside(false);

            mTitleView = findViewById(R.id.tv_notice_title);
            mContentView = findViewById(R.id.tv_notice_content);
            mCloseView = findViewById(R.id.tv_notice_close);
            setOnClickListener(mCloseView);
        }

        /**
         * The bean must be non-null because its title is read at once. Each call replaces the
         * article whose id is later stored.
         */
        public Builder setBean(ArticleBean bean) {
            mBean = bean;
            mTitleView.setText(bean.getTitle());
            // 公告内容是 HTML
            mContentView.setText(bean.getContent() == null ? ""
                    : HtmlCompat.fromHtml(bean.getContent(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            return this;
        }

        @Override
        public void show() {
            super.show();
            // 无论按钮还是返回键关闭，都记为已读
            getDialog().setOnDismissListener(dialog -> {
                if (mBean != null) {
                    MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.NOTICE_NEW_READ), mBean.getId());
                }
            });
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                // Only triggers the dismissal, and the listener set in show records the read mark.
                dismiss();
            }
        }
    }
}
