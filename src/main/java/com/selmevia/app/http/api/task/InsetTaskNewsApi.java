/*
 * Posts to the same path as InsetTaskVideoApi. The only difference is the id it sends, which is 2
 * here.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 新闻时间提交
 */
public final class InsetTaskNewsApi implements IRequestApi {

    /**
     * 默认为 2（新闻）
     */
    private long id = 2;

    public InsetTaskNewsApi(long id) {
        this.id = id;
    }

    /**
     * Leaves id at its default of 2.
     */
    public InsetTaskNewsApi() {
    }

    @Override
    public String getApi() {
        return "/api/el/task/threeMinute";
    }
}
