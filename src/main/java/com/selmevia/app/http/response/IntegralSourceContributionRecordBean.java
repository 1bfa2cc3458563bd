/*
 * Serializable record of one entry with a title, time text and two BigDecimal amounts.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class IntegralSourceContributionRecordBean implements Serializable {
    /**
     * Compare these amounts with compareTo, because BigDecimal equals also checks scale, so 1.0
     * and 1.00 differ.
     */
    private BigDecimal mine;
    private String time;
    private String title;
    private BigDecimal number;
}
