/*
 * Requests the user's real-auth info without parameters and maps the reply into Bean, whose Lombok
 * @Data supplies getters, setters, equals, hashCode and toString for its six String fields.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

import lombok.Data;

public final class GetAuthInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/user/realAuthInfo";
    }

    /**
     * Bean对象
     */
    @Data
    public final static class Bean implements Serializable {
        private String certName;
        private String certNo;
        private String aliKey;
        private String aliNickName;
        private String wxOpenId;
        private String wxNickName;
    }
}
