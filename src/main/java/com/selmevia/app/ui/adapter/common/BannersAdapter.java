/*
 * Supplies banner pages from a list of image URLs: onCreateHolder builds a bare full-size
 * ImageView for each page, and onBindView loads the page's URL into it with Glide.
 */
package com.selmevia.app.ui.adapter.common;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selmevia.app.http.glide.GlideApp;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 *    desc   : 轮播图适配器，每页一张网络图片
 */
public final class BannersAdapter extends BannerAdapter<String, BannerImageHolder> {

    private final Context mContext;

    public BannersAdapter(Context context, List<String> imageUrls) {
        super(imageUrls);
        mContext = context;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // ViewPager2 的页面必须充满父布局
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the page and trims the overflow, so images of any aspect ratio leave
        // no empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(@NonNull BannerImageHolder holder, String url, int position, int size) {
        // The Glide request is tied to the context passed to the constructor rather than to the
        // page view.
        GlideApp.with(mContext)
                .load(url)
                .into(holder.imageView);
    }
}
