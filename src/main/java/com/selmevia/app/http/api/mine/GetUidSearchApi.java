/*
 * Request for the /api/el/pretty/search endpoint that sends one code string; Bean models a result
 * record with a numeric id, code and point.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class GetUidSearchApi implements IRequestApi {
    private String code;

    /**
     * Leaves code null; only the String constructor sets it.
     */
    public GetUidSearchApi(){

    }
    public GetUidSearchApi(String code) {
        this.code = code;
    }

    @Override
    public String getApi() {
        return "/api/el/pretty/search";
    }

    @lombok.Data
    public static final class Bean implements Serializable {
        private long id;
        private int code;
        private int point;
    }
}
