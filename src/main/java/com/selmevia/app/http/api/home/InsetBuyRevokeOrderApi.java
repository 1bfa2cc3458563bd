/*
 * Asks the backOut path to withdraw a buy order, sending its order number with the pay password;
 * both are fixed at construction and no reply type is declared.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * 撤销买单
 */
public final class InsetBuyRevokeOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/bp/backOut";
    }


    public InsetBuyRevokeOrderApi(String orderNo, String payPassword) {
        this.orderNo = orderNo;
        this.payPassword = payPassword;
    }



    private String orderNo;        //订单编号

    private String payPassword;

}
