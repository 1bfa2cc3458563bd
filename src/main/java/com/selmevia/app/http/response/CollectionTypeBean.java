/*
 * Groups a list of CollectionBean entries under a type and a category, with its own show flag.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CollectionTypeBean implements Serializable {
    private boolean isShow = false;
    private String type;
    private String category;
    /**
     * Stays null until set, because no empty list is created.
     */
    private List<CollectionBean> moviesUrl;
}
