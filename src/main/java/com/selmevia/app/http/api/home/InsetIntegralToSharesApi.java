/*
 * Sends a conversion to the convert path: an int granule count, a fourIdCard string, an SMS code
 * and a pay password, each set once by the constructor.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

public final class InsetIntegralToSharesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/exchange/convert";
    }

    public InsetIntegralToSharesApi(int granule, String fourIdCard, String smsCode, String payPassword) {
        this.granule = granule;
        this.fourIdCard = fourIdCard;
        this.smsCode = smsCode;
        this.payPassword = payPassword;
    }

    /**
     * granule is a plain int, so fractional amounts cannot be sent.
     */
    private int granule;

    private String fourIdCard;

    private String smsCode;

    private String payPassword;

}
