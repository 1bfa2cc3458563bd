/*
 * Reports an error for an item by sending its id and source as parameters to the happenError path.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * describe： 插入视频出错数据
 */

@Data
@AllArgsConstructor
public class InsetMovieErrApi implements IRequestApi {
    private Integer id;
    private String source;

    @Override
    public String getApi() {
        return "/api/el/m2/happenError";
    }

}
