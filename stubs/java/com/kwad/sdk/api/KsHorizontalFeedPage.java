// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: a content page
// whose fragment is empty.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsHorizontalFeedPage {

    private final KsScene mScene;
    private Fragment mFragment;

    KsHorizontalFeedPage(KsScene scene) {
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
}
