/*
 * Renders a grid of voucher image paths in which an entry equal to the empty string stands for the
 * add tile and every other entry is an image loaded with Glide. Whether a delete button shows over
 * the images comes from the adapter tag, which must hold a Boolean before any image cell binds.
 * Taps on the add tile, the delete button and the whole cell all go to one OnItemClickListener
 * with the bound position, so the owner decides how the list changes.
 */
package com.selmevia.app.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.selmevia.app.R;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public final class VoucherImageAdapter extends BaseAdapter<String> {

    /**
     * Receives all three kinds of tap; the click handlers call it directly, so it must be set
     * through setOnItemClickListener before any cell can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public VoucherImageAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AbsAdapter.ViewHolder {

        private ShapeRelativeLayout mLayout;
        private ImageView mImageView;
        private ShapeRelativeLayout mDeleteLayout;
        private LinearLayout mAddLayout;

        private ViewHolder() {
            super(R.layout.item_voucher_image);
            mLayout = findViewById(R.id.mLayout);
            mImageView = findViewById(R.id.mImageView);
            mDeleteLayout = findViewById(R.id.mDeleteLayout);
            mAddLayout = findViewById(R.id.mAddLayout);
        }

        @Override
        public void onBindView(int position) {
            String path = getItem(position);

            // An empty path marks the add tile, so the image and the delete button are hidden and
            // only the add layout shows.
            if (path.equals("")) {
                mAddLayout.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
            } else {
                mAddLayout.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);

                // The tag is unboxed to a boolean, so it must be a non-null Boolean; true shows
                // the delete button on every image cell, and false hides it on all of them.
                boolean isShowDeleteLayout = (boolean) getTag();
                mDeleteLayout.setVisibility(isShowDeleteLayout == true ? View.VISIBLE : View.GONE);
                GlideApp.with(getContext()).load(path).into(mImageView);
            }

            // All three listeners are replaced on every bind, so a recycled holder reports the
            // position it is showing now rather than the one it showed before.
            mAddLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemAddClick(mAddLayout, position);
                }
            });

            mDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemDeleteClick(mDeleteLayout, position);
                }
            });

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(mLayout, position);
                }
            });

        }
    }

    public void setOnItemClickListener(VoucherImageAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemAddClick(View view, int position);

        void onItemDeleteClick(View view, int position);
    }
}
