// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: a content page
// whose fragment is empty.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsTubePage {

    private final KsScene mScene;
    private Fragment mFragment;

    KsTubePage(KsScene scene) {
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
