/*
 * Submits a task; the constructor's secret string is the only parameter sent to the submit path.
 */
package com.selmevia.app.http.api.home.task;

import com.hjq.http.config.IRequestApi;

/**
 * describe:提交任务
 */
public final class InsetTaskSpotApi implements IRequestApi {


    public InsetTaskSpotApi(String secret) {
        this.secret = secret;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/iTp";
    }

    private String secret;
}
