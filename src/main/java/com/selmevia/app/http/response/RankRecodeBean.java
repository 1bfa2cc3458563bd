/*
 * One leaderboard entry per user, with contribute kept as a BigDecimal for exact decimal values;
 * Lombok @Data adds the accessors.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 排行榜数据
 */

@Data
public class RankRecodeBean implements Serializable {

    private long id;
    private String avatar;
    private String code;
    private BigDecimal contribute;
    private String nickname;
    private String phone;
    private int level;



}
