/*
 * Shows a list of image URLs in a ViewPager2 with one full-page image per page, starting at the
 * given index. Tapping any image closes the screen. start puts the list and index into the intent.
 * initData reads them back, closes straight away when there is nothing to show, and shows the
 * circle indicator only when there is more than one page.
 */
package com.selmevia.app.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

/**
 * 图片预览界面：从指定的一张开始左右翻看，点击图片关闭
 */
public final class ImagePreviewActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    /**
     * The list is copied, so later changes to the caller's list do not reach the preview.
     */
    public static void start(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST,
                urls == null ? new ArrayList<>() : new ArrayList<>(urls));
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager2 mViewPager;
    private CircleIndicator3 mIndicatorView;
    private ImagePreviewAdapter mAdapter;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.screen_activity_image_preview);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.ci_image_preview_indicator);
    }

    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        // A missing or empty list finishes the screen before any adapter is set.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        mAdapter = new ImagePreviewAdapter(this);
        mAdapter.setData(images);
        mViewPager.setAdapter(mAdapter);
        // One image needs no indicator.
        if (images.size() > 1) {
            mIndicatorView.setViewPager(mViewPager);
        } else {
            mIndicatorView.setVisibility(View.GONE);
        }
        // The pager already starts on page 0. A negative or too-large index is ignored and leaves
        // page 0 showing. For example, index 5 with 3 images stays on the first image.
        // setCurrentItem is called without animation, so the pager opens directly on the chosen
        // page.
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        if (index > 0 && index < images.size()) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * One full-page image per URL; a tap on it closes the preview.
     */
    private final class ImagePreviewAdapter extends BaseAdapter<String> {

        private ImagePreviewAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AbsAdapter.ViewHolder {

            private final ImageView mImageView;

            /**
             * The item layout's root must be an ImageView, or the cast throws.
             */
            private ViewHolder() {
                super(R.layout.screen_item_image_preview);
                // The item layout is the image itself.
                mImageView = (ImageView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                // Each bind loads that position's URL into the reused view. Glide replaces any
                // load still pending for the same view.
                GlideApp.with(getContext())
                        .load(getItem(position))
                        .into(mImageView);
                // Set again on every bind, which replaces the listener from the view's previous
                // use.
                mImageView.setOnClickListener(v -> finish());
            }
        }
    }
}
