/*
 * Carries a release order's amounts, identifiers, phone and accepted payment types as a
 * serializable response bean. Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class ReleaseOrderBean  implements Serializable {

    private BigDecimal charge;
    private BigDecimal factKb;
    private int kbNumber;
    private BigDecimal needsKb;
    private long orderNo;
    private List<Integer> payTypes;
    private String phone;
    private BigDecimal price;
    private BigDecimal rate;
    private BigDecimal totalPrice;
    private long uid;
    private BigDecimal unitPrice;
}
