/*
 * Sends an id and a score as parameters to the movieScore path; @Data lets both be changed after
 * construction.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * describe： 插入电影评分
 */

@Data
@AllArgsConstructor
public class InsertMovieScoreApi implements IRequestApi {
    private Integer id;
    private Integer score;

    @Override
    public String getApi() {
        return "/api/el/m2/movieScore";
    }
}
