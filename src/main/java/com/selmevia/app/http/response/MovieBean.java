/*
 * Serializable Lombok data holder for one movie listing's metadata.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class MovieBean implements Serializable {
    /**
     * This int defaults to 0, but the Integer fields below stay null when unset, so unboxing them
     * throws NullPointerException.
     */
    private int id;
    private String note;
    private String categotySubset;
    private String director;
    private Integer commend;
    private String title;
    private Integer hot;
    private String cover;
    private String actor;
    private String vodSub;
    private Integer categoryId;
    private String pingFen;
    private Integer vodUp;

}
