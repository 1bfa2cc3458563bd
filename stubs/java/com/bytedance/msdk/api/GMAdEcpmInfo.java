// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: the price
// information of a loaded or shown ad. The stand-in reports none.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {

    private final String mAdNetworkRitId;
    private final String mAdnName;
    private final String mPreEcpm;

    public GMAdEcpmInfo(String adNetworkRitId, String adnName, String preEcpm) {
        mAdNetworkRitId = adNetworkRitId;
        mAdnName = adnName;
        mPreEcpm = preEcpm;
    }

    public String getAdNetworkRitId() {
        return mAdNetworkRitId;
    }

    public String getAdnName() {
        return mAdnName;
    }

    public String getPreEcpm() {
        return mPreEcpm;
    }

    @Override
    public String toString() {
        return "GMAdEcpmInfo{" + mAdnName + ", " + mAdNetworkRitId + ", " + mPreEcpm + "}";
    }
}
