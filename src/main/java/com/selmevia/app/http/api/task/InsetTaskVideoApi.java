/*
 * Shares its path with InsetTaskNewsApi. The server can tell the two apart only by id, which
 * defaults to 1 here.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 视频时间提交
 */
public final class InsetTaskVideoApi implements IRequestApi {

    /**
     * 默认为 1（视频）
     */
    private long id = 1;

    public InsetTaskVideoApi(long id) {
        this.id = id;
    }

    /**
     * Keeps the default id of 1.
     */
    public InsetTaskVideoApi() {
    }

    @Override
    public String getApi() {
        return "/api/el/task/threeMinute";
    }
}
