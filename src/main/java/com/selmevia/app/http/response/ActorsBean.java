/*
 * Serializable Lombok data holder for one actor entry's three strings.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.Data;

/**
 * des: 演员列表的信息
 */
@Data
public class ActorsBean implements Serializable {

    private String actor;
    private String cover;
    private String post;

}
