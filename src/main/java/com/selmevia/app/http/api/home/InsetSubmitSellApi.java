/*
 * Confirms a transfer by sending only an order number, fixed at construction, to the clearance
 * path; no reply type is declared.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * 确认转让
 */
public final class InsetSubmitSellApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sp/clearance";
    }

    public InsetSubmitSellApi(String orderNo) {
        this.orderNo = orderNo;
    }

    private String orderNo;
}
