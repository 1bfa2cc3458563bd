/*
 * Feeds the guide pager a fixed list of three full-page drawables, binding each one to the
 * ImageView that is the root of the item layout.
 */
package com.selmevia.app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selmevia.app.R;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *    desc   : 引导页适配器，每页一张整页图片（自带数据）
 */
public final class GuideAdapter extends BaseAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
        // The fixed-size Arrays.asList result is copied into an ArrayList so that
        // BaseAdapter.addItem can still append to it.
        setData(new ArrayList<>(Arrays.asList(R.drawable.layer_guide_1_bg,
                R.drawable.layer_guide_2_bg, R.drawable.layer_guide_3_bg)));
    }

    @NonNull
    @Override
    public AbsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private final ImageView mImageView;

        private ViewHolder() {
            super(R.layout.layer_item_guide);
            // This cast requires the root view of the item layout to be an ImageView.
            mImageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            mImageView.setImageResource(getItem(position));
        }
    }
}
