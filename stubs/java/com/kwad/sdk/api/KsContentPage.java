// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: the short-video
// content page. Its fragment shows nothing; it tells the listener that a video starts once the
// resumed page is on screen (posted, so a pager has told its own listeners of the page change
// first) and pauses when it pauses.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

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
            ContentFragment fragment = new ContentFragment();
            fragment.mPage = this;
            mFragment = fragment;
        }
        return mFragment;
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    /** The page's fragment (public and static, as the fragment manager requires). */
    public static class ContentFragment extends Fragment {

        private KsContentPage mPage;
        private final ContentItem mItem = new ContentItem();

        @Override
        public void onResume() {
            super.onResume();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isResumed() && mPage != null && mPage.mVideoListener != null) {
                    mPage.mVideoListener.onVideoPlayStart(mItem);
                }
            });
        }

        @Override
        public void onPause() {
            super.onPause();
            if (mPage != null && mPage.mVideoListener != null) {
                mPage.mVideoListener.onVideoPlayPaused(mItem);
            }
        }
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
