/*
 * Lays out play sources as labeled cells whose width depends on the label length, and highlights
 * the cell whose position equals the adapter tag. The tag is optional: when it is null no cell is
 * highlighted, and otherwise it must be an Integer position. The adapter sets no click handling,
 * so moving the highlight takes a new tag and a rebind.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.response.CollectionBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.DisplayUtil;

/**
 *  描述  播放源
 */

public final class MoviePlayUrlAdapter extends BaseAdapter<CollectionBean> {

    public MoviePlayUrlAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private TextView mNameTxt;
        private LinearLayout mLayout;

        private ViewHolder() {
            super(R.layout.item_movie_collection);
            mNameTxt = findViewById(R.id.mNameTxt);
            mLayout = findViewById(R.id.layout);
        }

        @Override
        public void onBindView(int position) {
            CollectionBean bean = getItem(position);
            LinearLayout.LayoutParams params;
            String text = bean.getCollect();
            // Labels longer than five characters get a 400 px cell and all others get 200 px.
            // These widths are raw pixels, while the height of 35 is converted from dp. For
            // example, "Episode 12" has ten characters and gets 400 px.
            if (text.length() > 5) {
                params = new LinearLayout.LayoutParams(400, DisplayUtil.dip2px(getContext(), 35));
                // The first cell gets a 15 dp left margin so the row starts inset, and every other
                // cell has 5 dp on its left. All cells have 5 dp on the right, so neighboring
                // cells sit 10 dp apart.
                if (position == 0) {
                    params.setMargins(DisplayUtil.dip2px(getContext(), 15), 0, DisplayUtil.dip2px(getContext(), 5), 0); //4个参数按顺序分别是左上右下
                } else {
                    params.setMargins(DisplayUtil.dip2px(getContext(), 5), 0, DisplayUtil.dip2px(getContext(), 5), 0); //4个参数按顺序分别是左上右下
                }
            } else {
                params = new LinearLayout.LayoutParams(200, DisplayUtil.dip2px(getContext(), 35));
                if (position == 0) {
                    params.setMargins(DisplayUtil.dip2px(getContext(), 15), 0, DisplayUtil.dip2px(getContext(), 5), 0); //4个参数按顺序分别是左上右下
                } else {
                    params.setMargins(DisplayUtil.dip2px(getContext(), 5), 0, DisplayUtil.dip2px(getContext(), 5), 0); //4个参数按顺序分别是左上右下
                }
            }
            mLayout.setLayoutParams(params);

            // A null tag means nothing is selected. With tag 1, only the second cell gets the
            // selected background and white text, and all others are reset to white with
            // primary-colored text because holders are reused.
            if (getTag() != null) {
                if ((int) getTag() == position) {
                    mLayout.setBackgroundResource(R.color.common_background_selector_color);
                    mNameTxt.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mLayout.setBackgroundResource(R.color.white);
                    mNameTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
                }
            } else {
                mLayout.setBackgroundResource(R.color.white);
                mNameTxt.setTextColor(getResources().getColor(R.color.text_color_primary));
            }

            mNameTxt.setText(text);
        }
    }
}
