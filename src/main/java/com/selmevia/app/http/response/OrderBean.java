/*
 * Holds one order as returned by the server; Lombok @Data generates its getters, setters, equals,
 * hashCode and toString, and Serializable lets instances be passed as serialized objects.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 订单对象
 */

@Data
public class OrderBean implements Serializable {

    private String closeTimeValue;
    private String complianInfo;
    private String complianTimeValue;
    private String createTimeValue;
    private BigDecimal kbNumber;
    private String orderNo;
    /**
     * Status is a primitive int, so it reads as 0 when never set.
     */
    private int status;
    private long surplusSecond;
    private String surplusTime;
    private String payTimeValue;
    private BigDecimal totalPrice;
    private BigDecimal unitPrice;


}
