// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: makes the content
// pages; each page's fragment is an empty androidx Fragment.
package com.kwad.sdk.api;

public class KsLoadManager {

    KsLoadManager() {}

    public KsHorizontalFeedPage loadHorizontalNewsFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(scene);
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(scene);
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene);
    }

    public KsTubePage loadTubePage(KsScene scene, boolean hideTitleBar) {
        return new KsTubePage(scene);
    }
}
