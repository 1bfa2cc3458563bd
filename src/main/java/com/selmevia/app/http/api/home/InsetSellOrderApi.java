/*
 * Sells into an existing order through the sale path with the order number as a long, a kb count,
 * an order flag and the pay password. Bean holds the reply figures as BigDecimal, except for the
 * int pay type code.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 出售卖出订单
 */
public final class InsetSellOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/sp/sale";
    }

    public InsetSellOrderApi(long orderNo, int kbNumber, int orderFlag, String payPassword) {
        this.orderNo = orderNo;
        this.kbNumber = kbNumber;
        this.orderFlag = orderFlag;
        this.payPassword = payPassword;
    }

    /**
     * orderNo is a long here, while the other requests in this package take it as a String.
     */
    private long orderNo;
    private int kbNumber;
    /**
     * orderFlag is an int whose values are not checked here.
     */
    private int orderFlag;

    private String payPassword;


    @Data
    public final static class Bean implements Serializable {

        private BigDecimal charge;
        private BigDecimal factKb;
        private BigDecimal kbNumber;
        private BigDecimal needsKb;
        private int payTypes;
        private BigDecimal price;
        private BigDecimal totalPrice;
        private BigDecimal unitPrice;
    }
}
