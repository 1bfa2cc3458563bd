/*
 * Confirms payment of an order through the buyEnd path, sending the order number, a pay type code
 * and a list of image URL strings.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 确认付款
 */
public final class InsetPaidApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/bp/buyEnd";
    }


    public InsetPaidApi(String orderNo, int payType, List<String> certImages) {
        this.orderNo = orderNo;
        this.payType = payType;
        this.certImages = certImages;
    }

    private String orderNo;        //订单编号


    private int payType;        //支付方式


    /**
     * The caller's list is stored as given, not copied, so changes made to it before sending show
     * up in the request.
     */
    private List<String> certImages;        //图片URL地址

}
