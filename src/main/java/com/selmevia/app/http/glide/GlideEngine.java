/*
 * A Glide-backed image engine for the image picker, created once and then shared. The folder and
 * grid loaders centre-crop. The plain preview loader passes the URL to Glide unchanged. The
 * large-preview loader decodes to a Bitmap and picks the view itself: a tall image goes to the
 * subsampling view and any other image goes to the ImageView. The optional callback is told when
 * loading starts and when it ends.
 */
package com.selmevia.app.http.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 *    desc   : 图片选择器（PictureSelector）的 Glide 加载引擎
 */
public final class GlideEngine implements ImageEngine {

    private static GlideEngine sInstance;

    private GlideEngine() {}

    /**
     * Returns the one engine and creates it under the class lock on the first call.
     */
    public static GlideEngine createGlideEngine() {
        if (sInstance == null) {
            synchronized (GlideEngine.class) {
                if (sInstance == null) {
                    sInstance = new GlideEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载预览图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载预览大图：长图交给 SubsamplingScaleImageView，其他交给 ImageView
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // BitmapImageViewTarget is subclassed so the bitmap can be sent to either of two views.
        // The callback may be null, so each use of it is checked.
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            // This replaces the target's own bitmap setting, so imageView gets nothing unless this
            // method sets it. The loading indicator is hidden first, even when the bitmap is null.
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource == null) {
                    return;
                }
                // An image counts as long when its height is more than three times its width. For
                // example, 400x1300 is long because 1300 > 1200, and 400x1100 is not. The width
                // check keeps out a bitmap with 0 width. Without longImageView, every image goes
                // to imageView.
                boolean longImage = longImageView != null && resource.getWidth() > 0
                        && resource.getHeight() > resource.getWidth() * 3;
                if (longImage) {
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    // Hides the long view so that only one of the two views is visible.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * 加载相册目录封面
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 加载图片列表
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
