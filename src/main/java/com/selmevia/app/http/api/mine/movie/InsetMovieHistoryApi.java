/*
 * Records play history by sending collect, minute, movieId and totalTime as parameters to the
 * insertHistory path; @Data supplies getters and setters for each.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * describe： 插入播放历史
 */

@Data
@AllArgsConstructor
public class InsetMovieHistoryApi implements IRequestApi {

    private Integer collect;//是否收藏
    private Integer minute;//播放时间
    private Integer movieId;
    private Integer totalTime;//总时间


    @Override
    public String getApi() {
        return "/api/el/m2/insertHistory";
    }

}
