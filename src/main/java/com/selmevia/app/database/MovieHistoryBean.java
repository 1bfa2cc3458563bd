/*
 * Serializable record pairing a title with a Long creation time; Lombok @Data generates accessors.
 */
package com.selmevia.app.database;

import java.io.Serializable;

import lombok.Data;

@Data
public class MovieHistoryBean implements Serializable {
    private String title;

    private Long createTime;

}
