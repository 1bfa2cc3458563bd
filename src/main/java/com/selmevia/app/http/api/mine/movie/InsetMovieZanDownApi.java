/*
 * Sends an id and source as parameters to the movieDown path, the same shape as the movieUp
 * request.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * describe： 点踩
 */

@Data
@AllArgsConstructor
public class InsetMovieZanDownApi implements IRequestApi {
    private Integer id;
    private String source;


    @Override
    public String getApi() {
        return "/api/el/m2/movieDown";
    }

}
