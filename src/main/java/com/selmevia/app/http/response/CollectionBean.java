/*
 * Serializable Lombok data holder for one collected source entry.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class CollectionBean implements Serializable {
    private String sourceUrl;
    private String collect;
    /**
     * Defaults to false; Lombok's accessors are isShow() and setShow().
     */
    private boolean isShow = false;

}
