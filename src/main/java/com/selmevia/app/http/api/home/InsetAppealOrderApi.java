/*
 * Sends a complaint against an order to the complain path with its order number, type id and
 * complaint text, all fixed by the constructor; no reply type is declared.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * 申诉该单
 */
public final class InsetAppealOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/bp/complain";
    }


    public InsetAppealOrderApi(String orderNo, int typeId, String complainInfo) {
        this.orderNo = orderNo;
        this.typeId = typeId;
        this.complainInfo = complainInfo;
    }

    private String orderNo;        //订单编号


    /**
     * typeId has no range check here, so any int is passed on.
     */
    private int typeId;



    private String complainInfo;        //申诉信息



}
