/*
 * Groups a category title and id, kept as a String here, with its movie list; Lombok @Data
 * supplies the accessors.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MovieTypeBean implements Serializable {

    private String title;
    private String categoryId;
    private List<MovieBean> movies;

}
