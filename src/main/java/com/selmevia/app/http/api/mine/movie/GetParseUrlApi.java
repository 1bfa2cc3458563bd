/*
 * Builds a request whose host and path both come from the caller at construction, so one class can
 * reach any server.
 */
package com.selmevia.app.http.api.mine.movie;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * describe： 获取解析url
 */
@Data
@AllArgsConstructor
public class GetParseUrlApi implements IRequestServer, IRequestApi {

    /**
     * Ignored as parameters, so host and url only form the address.
     */
    @HttpIgnore
    private String host;

    @HttpIgnore
    private String url;

    @Override
    public String getApi() {
        return url;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }
}
