/*
 * Submits an eat action for one list id with the amount eaten. Both fields become request
 * parameters, and this request is never served from cache.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 吃饭
 */
public final class InsetTaskEatApi implements IRequestApi {

    /**
     * 当前列表id
     */
    private long id;
    /**
     * 吃多少
     */
    private int number;

    public InsetTaskEatApi(long id, int number) {
        this.id = id;
        this.number = number;
    }

    @Override
    public String getApi() {
        return "/api/el/task/eat";
    }
}
