/*
 * Sends the secret given to the constructor as the only parameter to the exchange path.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.config.IRequestApi;

import lombok.AllArgsConstructor;

/**
 * describe： 兑换码兑换观影时长
 */

@AllArgsConstructor
public final class InsetMovieTaskSpotApi implements IRequestApi {


    private String secret;


    @Override
    public String getApi() {
        return "/api/el/exchange/iTm";
    }

}
