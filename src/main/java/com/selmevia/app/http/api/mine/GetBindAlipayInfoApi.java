/*
 * Sends a code to the aliBind endpoint and maps the reply into Bean, a key and nickName pair with
 * Lombok-generated accessors.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

import lombok.Data;

public final class GetBindAlipayInfoApi implements IRequestApi {

    /**
     * Given once in the constructor and stored as passed, null included.
     */
    private String code;

    public GetBindAlipayInfoApi(String code) {
        this.code = code;
    }

    @Override
    public String getApi() {
        return "/api/el/user/aliBind";
    }

    /**
     * Bean对象
     */
    @Data
    public final static class Bean implements Serializable {
        private String key;
        private String nickName;
    }
}
