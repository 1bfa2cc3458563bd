/*
 * Static entry that hands back Glide's RequestManager for a context.
 */
package com.selmevia.app.http.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 *    desc   : Glide 入口（不经注解处理器生成，直接交给 Glide）
 */
public final class GlideApp {

    private GlideApp() {}

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
