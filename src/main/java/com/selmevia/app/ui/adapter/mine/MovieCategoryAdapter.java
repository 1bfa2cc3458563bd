/*
 * Renders movie categories as a titled section holding a nested three-column grid of that
 * category's movies. Each bind builds a fresh GridLayoutManager and MovieAdapter for the section's
 * RecyclerView, passes the outer adapter's String tag down as the category id, and fills the grid
 * with the category's movies. The refresh label under each title reports taps to the
 * OnItemClickListener with the section position, leaving any reload to the owner.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.http.response.MovieTypeBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *  描述  电影 分类
 */

// 标题 小图竖排列表
public final class MovieCategoryAdapter extends BaseAdapter<MovieTypeBean> {

    private OnItemClickListener onItemClickListener;

    public MovieCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        public LinearLayout layout;
        public TextView mMoreLayout;
        public TextView mTypeNameTxt;
        public RecyclerView mRecyclerView;

        private ViewHolder() {
            super(R.layout.item_movie_category);
            layout = findViewById(R.id.layout);
            mMoreLayout = findViewById(R.id.mMoreLayout);
            mTypeNameTxt = findViewById(R.id.mTypeNameTxt);
            mRecyclerView = findViewById(R.id.mRecyclerView);
        }

        @Override
        public void onBindView(int position) {
            MovieTypeBean bean = getItem(position);
            // 标题
            mTypeNameTxt.setText(bean.getTitle());
            mMoreLayout.setText("换一批");

            // The grid has three spans per row. A layout manager can belong to only one
            // RecyclerView, so each bind creates its own.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
            // 共7项时首项独占一行
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With exactly seven movies the first one spans all three columns, giving one
                    // wide cell followed by two full rows of three; any other count uses
                    // single-span cells throughout.
                    if (bean.getMovies().size() == 7) {
                        if (position == 0) {
                            return 3;
                        }
                    }
                    return 1;
                }
            });

            // A missing or empty movie list hides the grid. The manager and its span lookup are
            // attached only in the other branch, so the lookup runs only for a non-empty list.
            if ((bean.getMovies() == null) || (bean.getMovies().size() <= 0)) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                // The tag must be a String; it is forwarded to the nested MovieAdapter so that a
                // tapped movie opens with this category id.
                String categoryId = (String) getTag();
                mRecyclerView.setVisibility(View.VISIBLE);
                MovieAdapter movieAdapter = new MovieAdapter(getContext());
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(movieAdapter);
                movieAdapter.setTag(categoryId);
                movieAdapter.setData(bean.getMovies());
            }

            mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(layout, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
