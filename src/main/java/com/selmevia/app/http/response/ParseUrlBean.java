/*
 * Carries a result code and a URL, with Lombok-generated accessors; code is an Integer, so it may
 * be null.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.Data;

/**
 * 解析地址接口
 */
@Data
public class ParseUrlBean implements Serializable {
    private Integer code;
    private String url;
}
