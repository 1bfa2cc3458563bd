/*
 * Submits a sleep action for one list id with the amount slept. Both fields become request
 * parameters, and the request is not cached.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 睡觉
 */
public final class InsetTaskSleepApi implements IRequestApi {

    /**
     * 当前列表id
     */
    private long id;
    /**
     * 睡多少
     */
    private int number;

    public InsetTaskSleepApi(long id, int number) {
        this.id = id;
        this.number = number;
    }

    @Override
    public String getApi() {
        return "/api/el/task/sleep";
    }
}
