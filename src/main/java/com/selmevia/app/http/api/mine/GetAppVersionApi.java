/*
 * Describes the new-version query: the caller's release version goes out as an int field, and the
 * reply maps into Bean through Lombok-generated accessors.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

import lombok.Data;

public final class GetAppVersionApi implements IRequestApi {

    /**
     * Set only in the constructor, so each request object carries one fixed version.
     */
    private int releaseVersion;

    public GetAppVersionApi(int releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    @Override
    public String getApi() {
        return "/api/el/system/newVersion";
    }

    /**
     * Bean对象
     */
    @Data
    public final static class Bean implements Serializable {
        /**
         * Bean holds releaseVersion as a String, unlike the int sent in the request.
         */
        private long id;
        private String downloadUrl;
        private int isForce;
        private String releaseInfo;
        private String releaseTimeValue;
        private String releaseVersion;
    }
}
