/*
 * Carries one movie's detail record as a plain data holder. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString for every field, and Serializable lets Java serialization
 * write the object out. Besides descriptive text it holds playback source strings, per-user flags
 * and nested lists of other beans.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MovieDetailBean implements Serializable {

    private Long id;
    private Integer categoryId;
    private String categotySubset;
    private String title;
    private String alias;
    private String cover;
    private Integer up;
    private String language;
    private String year;
    private String director;
    private String actors;
    private String inyinTitle;
    private String letter;
    private String area;
    private String introduction;
    private Integer hot;
    private Integer commend;
    private Integer createTime;
    private Integer updateTime;
    private String tag;
    private Integer total;
    private String note;              //备注信息
    private Integer visits;           //被访问数
    private String pingFen;            //评分信息
    private String sourceSeparate;     //视频资源间隔符
    private String source;             //视频资源地址
    private String sourceConvertUrl;   //视频资源转化地址
    private String sourceConvertUrl0;
    private Integer upFlag;       //是否点赞
    private Integer scoreFlag;         //是否积分
    /**
     * Both lists are held by reference, and the generated equals compares them element by element,
     * so two beans with equal list contents compare equal.
     */
    private List<CollectionTypeBean> jsonArray;
    private List<ActorsBean> actor;

}
