// Stand-in for the Kuaishou content service (com.kwad.sdk); it computes nothing: which content slot
// (position id) a page is loaded for.
package com.kwad.sdk.api;

public class KsScene {

    private final long mPosId;

    private KsScene(long posId) {
        mPosId = posId;
    }

    public static class Builder {
        private final long mPosId;

        public Builder(long posId) {
            mPosId = posId;
        }

        public KsScene build() {
            return new KsScene(mPosId);
        }
    }
}
