/*
 * Lists ArticleBean notices in item_notice rows that show the title, creation time and synopsis.
 * Tapping the detail area opens DescActivity with the title and the full content, not the
 * synopsis. So the list shows the short text and the detail screen shows the long one.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.activity.common.DescActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class NoticeAdapter extends BaseAdapter<ArticleBean> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeAdapter.ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mTitleTxt = findViewById(R.id.mTitleTxt);
        private TextView mContentTxt = findViewById(R.id.mContentTxt);
        private TextView mDateTxt = findViewById(R.id.mDateTxt);
        private LinearLayout mDetailLayout = findViewById(R.id.mDetailLayout);

        private ViewHolder() {
            super(R.layout.item_notice);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            mTitleTxt.setText(bean.getTitle());
            mDateTxt.setText(bean.getCreateTime());
            mContentTxt.setText(bean.getSynopsis());

            // The listener is replaced on every bind and captures this bind's bean, so a recycled
            // holder opens the article it currently shows.
            mDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DescActivity.actionStart(getContext(), bean.getTitle(), bean.getContent());
                }
            });
        }
    }
}
