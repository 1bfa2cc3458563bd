/*
 * Submits a get-up time for one list id with an int number. Both values go out as request
 * parameters, and no cached fallback is used.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 起床时间提交
 */
public final class InsetTaskGetupApi implements IRequestApi {

    /**
     * 当前列表id
     */
    private long id;
    private int number;

    public InsetTaskGetupApi(long id, int number) {
        this.id = id;
        this.number = number;
    }

    @Override
    public String getApi() {
        return "/api/el/task/getUp";
    }
}
