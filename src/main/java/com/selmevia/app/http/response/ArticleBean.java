package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ArticleBean implements Serializable {

    /**
     * id : 1
     * title : 产品开放时间
     * synopsis : 每周二、四 因业务多节假日无法进行
     * imageInput :
     * content : 每周二、四 因业务多节假日无法进行.
     * createTime :
     * updateTime :
     */

    private int id;
    private String title;
    private String synopsis;
    private String imageInput;
    private String content;
    /**
     * Timestamps are kept as raw strings and may be empty, as in the sample above. Nothing here
     * parses them as dates.
     */
    private String createTime;
    private String updateTime;

}
