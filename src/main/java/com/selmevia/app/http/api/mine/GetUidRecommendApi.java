/*
 * Requests recommendations from the pretty endpoint with no parameters; the reply maps into Bean
 * with a long id and two int fields, code and point.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

import lombok.Data;

public final class GetUidRecommendApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/pretty/recommend";
    }

    /**
     * Bean对象
     */
    @Data
    public final static class Bean implements Serializable {
        private long id;
        private int code;
        private int point;
    }
}
