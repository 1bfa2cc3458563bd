// Stand-in for the GroMore ad service (com.bytedance.msdk); it computes nothing: why an ad did
// not load or show.
package com.bytedance.msdk.api;

public class AdError {

    /** The SDK has not been initialised (GMMediationAdSdk.initialize). */
    public static final int ERROR_CODE_NOT_INIT = 40000;
    /** The ad unit id is empty. */
    public static final int ERROR_CODE_AD_UNIT_ID = 40001;
    /** show was called before the ad loaded, or after destroy. */
    public static final int ERROR_CODE_NOT_READY = 40002;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
