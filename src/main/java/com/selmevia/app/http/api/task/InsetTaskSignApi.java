/*
 * Submits a sign-in for one list id, sent as the id parameter. The request is never answered from
 * cache.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 签到提交
 */
public final class InsetTaskSignApi implements IRequestApi {

    /**
     * 当前列表id
     */
    private long id;

    public InsetTaskSignApi(long id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "/api/el/task/signIn";
    }
}
