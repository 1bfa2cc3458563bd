/*
 * Shows common-question articles as rows from item_common_problem. Each row shows a title and a
 * short synopsis. Tapping the row opens DescActivity with the title and the full content, so the
 * list only carries the short text while the detail screen gets the whole article.
 */
package com.selmevia.app.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selmevia.app.R;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.activity.common.DescActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class CommonProblemAdapter extends BaseAdapter<ArticleBean>{
    public CommonProblemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {
        private ShapeLinearLayout layout;
        private TextView mTitleTxt;
        private TextView mContentTxt;
        private ViewHolder() {
            super(R.layout.item_common_problem);
            layout = findViewById(R.id.layout);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mContentTxt = findViewById(R.id.mContentTxt);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            mTitleTxt.setText(bean.getTitle());
            mContentTxt.setText(bean.getSynopsis());
            // The click target is the outer ShapeLinearLayout, so a tap anywhere on the row opens
            // it. The listener is set again on each bind so it always uses the bean for the
            // current position.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getContent() is passed here, not getSynopsis(), so the detail screen shows
                    // text the row itself never displays.
                    DescActivity.actionStart(getContext(),bean.getTitle(),bean.getContent());
                }
            });
        }
    }
}
