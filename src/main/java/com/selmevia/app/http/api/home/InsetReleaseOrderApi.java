/*
 * Publishes a buy order through the buyOrder path with a whole kb count, a BigDecimal unit price
 * and the pay password. Bean lists the figures a reply carries: charge, kb amounts, prices and a
 * pay type code.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 发布买单
 */
public final class InsetReleaseOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/order/buyOrder";
    }

    public InsetReleaseOrderApi(int kbNumber, BigDecimal unitPrice, String payPassword) {
        this.kbNumber = kbNumber;
        this.unitPrice = unitPrice;
        this.payPassword = payPassword;
    }

    private int kbNumber;
    /**
     * BigDecimal keeps the unit price exact, where a double would round decimal prices such as
     * 0.1.
     */
    private BigDecimal unitPrice;
    private String payPassword;


    /**
     * Its fields match InsetSellOrderApi.Bean exactly, yet the two are separate types.
     */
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
