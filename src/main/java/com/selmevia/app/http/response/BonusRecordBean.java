/*
 * Serializable Lombok bean for one bonus record: the member's id, avatar, code, nickname, phone
 * and level, plus contribution and dividend amounts.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class BonusRecordBean implements Serializable {

    /**
     * id : 6
     * avatar :
     * code : 8801
     * contribute : 0
     * dividend : 1000
     * nickname :
     * phone :
     * level : 0
     */

    private long id;
    private String avatar;
    private String code;
    /**
     * The amounts are BigDecimal, so values like 1000 keep exact decimal precision.
     */
    private BigDecimal contribute;
    private BigDecimal dividend;
    private String nickname;
    private String phone;
    private int level;

}
