/*
 * Serializable watch-history record; Lombok @Data generates accessors, equals, hashCode and
 * toString for every field. For the boolean isChoose, Lombok names them isChoose() and
 * setChoose().
 */
package com.selmevia.app.database;

import java.io.Serializable;

import lombok.Data;

@Data
public class HistoryBean implements Serializable {
    private Integer categoryId;

    private String categotySubset;

    private Integer collect;

    private String cover;

    private Long id;

    private Integer minute;

    private Integer totalTime;
    private String note;

    private String title;

    private Integer vodError;
    private String updateTimeValue;
    private boolean isChoose = false;


}
