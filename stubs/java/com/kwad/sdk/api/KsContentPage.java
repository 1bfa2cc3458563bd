// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: the short-video
// content page; its fragment is empty, so no video ever plays and the listener is never called.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsContentPage {

    private final KsScene mScene;
    private Fragment mFragment;
    private VideoListener mVideoListener;

    KsContentPage(KsScene scene) {
        mScene = scene;
    }

    public KsScene getScene() {
        return mScene;
    }

    public Fragment getFragment() {
        if (mFragment == null) {
            mFragment = new Fragment();
        }
        return mFragment;
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    /** One item of the page's feed. */
    public static class ContentItem {
        public String id;
        public int position;
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}
