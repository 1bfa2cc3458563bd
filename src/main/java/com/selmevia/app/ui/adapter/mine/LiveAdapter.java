/*
 * Lists live channels as a cover and a title, and highlights the row whose position equals the
 * adapter tag. The tag must be an Integer holding the selected position before any row binds, and
 * moving the highlight takes a new tag followed by a rebind of the rows. A tap on a row hands the
 * row layout and its position to the OnItemClickListener.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.mine.movie.GetLivesApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

/**
 *  描述  电影直播
 */

public final class LiveAdapter extends BaseAdapter<GetLivesApi.Bean> {

    private OnItemClickListener onItemClickListener;

    public LiveAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private RelativeLayout mLayout;
        private ImageView mLogoView;
        private TextView mTitleTxt;

        private ViewHolder() {
            super(R.layout.item_movie_live);
            mLayout = findViewById(R.id.mLayout);
            mLogoView = findViewById(R.id.mLogoView);
            mTitleTxt = findViewById(R.id.mTitleTxt);
        }

        @Override
        public void onBindView(int position) {
            GetLivesApi.Bean bean = getItem(position);

            // The tag must be a non-null Integer for this unboxing cast to work. For example, with
            // tag 2 only the third row gets the selected background and every other row is reset
            // to the default. The else branch matters because holders are reused and would
            // otherwise keep an old highlight.
            int tag = (int) getTag();
            if (tag == position) {
                mLayout.setBackgroundResource(R.color.common_background_selector_color);
            } else {
                mLayout.setBackgroundResource(R.color.common_background_def_color);
            }

            GlideApp.with(getContext()).load(bean.getCover()).into(mLogoView);
            mTitleTxt.setText(bean.getTitle());

            // The listener is replaced on every bind so that a reused holder reports its current
            // position; setOnItemClickListener must be called before any tap.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(mLayout, position);
                }
            });
        }
    }

    public void setOnItemClickListener(LiveAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
