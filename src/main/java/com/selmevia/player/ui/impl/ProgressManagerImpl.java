package com.selmevia.player.ui.impl;

import android.text.TextUtils;
import android.util.LruCache;

import xyz.doikki.videoplayer.player.ProgressManager;

/**
 * Remembers where each URL was left (the video view saves the position on release and 0 on
 * completion) so that playing it again resumes there. Kept in memory for the last 100 URLs.
 */
public class ProgressManagerImpl extends ProgressManager {

    private final LruCache<String, Long> mCache = new LruCache<>(100);

    @Override
    public void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) return;
        if (progress == 0) {
            mCache.remove(url);
            return;
        }
        mCache.put(url, progress);
    }

    @Override
    public long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) return 0;
        Long progress = mCache.get(url);
        return progress == null ? 0 : progress;
    }
}
