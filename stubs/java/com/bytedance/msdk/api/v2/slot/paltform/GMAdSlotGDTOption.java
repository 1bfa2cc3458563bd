// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the GDT network
// options of an ad slot.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    private GMAdSlotGDTOption() {}

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
