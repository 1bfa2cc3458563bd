/*
 * Shows messages with a title, a time and content, collapsing long content to two lines behind a
 * more/less toggle. Each bind measures the message in a separate hint text view at the available
 * width to decide whether the toggle is needed. The expanded flag lives on the bean itself, so a
 * row keeps its state when it scrolls away and back. setExpand applies that flag to the line
 * limit, the label and the arrow icon.
 */
package com.selmevia.app.ui.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.mine.message.GetMessageListApi;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.app.utils.TextViewLinesUtil;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.DisplayUtil;

/**
 *  描述  消息列表
 */

public final class MessageAdapter extends BaseAdapter<GetMessageListApi.Bean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mTitleTxt;
        private TextView mContentTxt;
        private TextView mContentHintTxt;
        private TextView mTimeTxt;
        private TextView mMoreTxt;

        private ViewHolder() {
            super(R.layout.item_message);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mContentTxt = findViewById(R.id.mContentTxt);
            mContentHintTxt = findViewById(R.id.mContentHintTxt);
            mTimeTxt = findViewById(R.id.mTimeTxt);
            mMoreTxt = findViewById(R.id.mMoreTxt);
        }

        @Override
        public void onBindView(int position) {
            GetMessageListApi.Bean bean = getItem(position);

            mTitleTxt.setText(bean.getTitle());
            mContentTxt.setText(bean.getMessage());
            mTimeTxt.setText(bean.getTime());

            // This is applied on every bind because holders are reused and would otherwise keep
            // the previous message's line limit and label.
            setExpand(bean);
            mContentHintTxt.setText(bean.getMessage());

            // The context is cast to Activity, so the adapter must be created with an Activity.
            // The available width is the window width less 60 dp converted to pixels; for example,
            // on a 1080 px window where 60 dp comes to 180 px, the text is measured at 900 px.
            int winWidth = DisplayUtil.getWindowsWidth((Activity) getContext()) - DisplayUtil.dip2px(getContext(), 60f);
            int lines = TextViewLinesUtil.getTextViewLines(mContentHintTxt, winWidth);
            // Text that fits in two lines already shows in full when collapsed, so the toggle is
            // hidden; three or more lines show it.
            mMoreTxt.setVisibility(lines <= 2 ? View.GONE : View.VISIBLE);
            mMoreTxt.setOnClickListener(v -> {
                // Flipping the flag on the bean and then calling setExpand updates only this row,
                // with no rebind, and the flag persists for later binds.
                bean.setExpand(!bean.isExpand());
                setExpand(bean);
            });
        }

        private void setExpand(GetMessageListApi.Bean bean) {
            if (!bean.isExpand()) {
                mContentTxt.setMaxLines(2);
                mMoreTxt.setText("更多");
                mMoreTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mMoreTxt.getContext().getResources().getDrawable(R.drawable.arrows_bottom_ic), null);
            } else {
                // Expanded content is capped at 20 lines, so longer messages are still cut even
                // when expanded.
                mContentTxt.setMaxLines(20);
                mMoreTxt.setText("收起");
                mMoreTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mMoreTxt.getContext().getResources().getDrawable(R.drawable.arrows_top_ic), null);
            }
        }
    }
}
