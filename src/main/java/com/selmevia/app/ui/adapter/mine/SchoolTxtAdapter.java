/*
 * Lists ArticleBean texts in item_school_txt rows as a numbered title with the synopsis
 * underneath. Tapping the row's shape layout opens DescActivity with the title and the full
 * content.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selmevia.app.R;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.activity.common.DescActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class SchoolTxtAdapter extends BaseAdapter<ArticleBean> {

    public SchoolTxtAdapter(Context context) {
        super(context);
    }

    @Override
    public SchoolTxtAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolTxtAdapter.ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private ShapeLinearLayout layout = findViewById(R.id.layout);
        private TextView mTitleTxt = findViewById(R.id.mTitleTxt);
        private TextView mSubTitleTxt = findViewById(R.id.mSubTitleTxt);

        private ViewHolder() {
            super(R.layout.item_school_txt);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // Evaluation runs left to right, so position + 1 is added as numbers before the string
            // concatenation. For example, position 0 with the title "Intro" shows "1.Intro".
            mTitleTxt.setText(position+1+"."+ bean.getTitle());
            mSubTitleTxt.setText(bean.getSynopsis());

            // Set again on each bind and captures that bind's bean, so a recycled row opens the
            // article it currently shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DescActivity.actionStart(getContext(), bean.getTitle(), bean.getContent());
                }
            });
        }
    }
}
