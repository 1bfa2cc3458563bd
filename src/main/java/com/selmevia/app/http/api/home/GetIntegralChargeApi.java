/*
 * Request to the charge-conversion path carrying one granule value, held in a field the class
 * never reads.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

public final class GetIntegralChargeApi implements  IRequestApi{

    private  int granule;

    public GetIntegralChargeApi(int granule){
        this.granule = granule;
    }
    @Override
    public String getApi() {
        return "/api/el/exchange/convertCharge";
    }
}
