/*
 * Fetches the purchase details for one order from the buyInfo endpoint, and defines the Bean that
 * the response is read into. The request holds only the order number. The Bean groups buyer and
 * seller names, order and payment times, BigDecimal amounts, int status and payment codes, and
 * complaint fields.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.selmevia.app.http.response.PayTypeBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

public final class GetOrderDetailApi implements IRequestApi {
    /**
     * Only the constructor sets this, and no setter is shown, so each instance asks for exactly
     * one order.
     */
    private String orderNo;

    public GetOrderDetailApi(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getApi() {
        return "/api/el/order/buyInfo";
    }


    @Data
    public final static class Bean implements Serializable{
        private long buyId;

        private String buyOrderTime;

        private String buyPhone;

        private String buyRealName;

        private String buyUserName;
        //凭证图
        private List<String> certImages;

        /**
         * Money values such as this one use BigDecimal, which keeps decimal amounts exact where
         * float or double would round.
         */
        private BigDecimal charge;

        private String chargeRate;
        //1:让我继续吧;2:你的订单被吞了
        private int complainId;

        private String complainInfo;

        private String complainResultInfo;
        //投诉通道 0:关闭，1：开启
        private int complainStatus;

        private String complainTime;

        private String complainType;

        private String costTimeValue;

        private long endMillisecond;

        private BigDecimal kbNumber;

        private String orderNo;
        //订单状态，1-未付款 2-取消 3-待卖家确认 4-待买家确认 5-完成 6-纠纷 7-纠纷完结
        private int orderStatus;

        private BigDecimal payKb;

        private String payTime;
        //支付方式，1-微信 2-支付宝 3-云闪付
        private int payType;

        private List<PayTypeBean> payTypes;

        private String phone;

        private String pprderNo;

        private String saleRealName;

        private String saleUserName;
        //接单uid
        private long uid;

        private BigDecimal totalPrice;

        private BigDecimal unitPrice;

    }

}
