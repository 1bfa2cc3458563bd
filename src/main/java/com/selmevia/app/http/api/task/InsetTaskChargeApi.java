/*
 * Submits a charge for one list id, together with the amount it consumes. The class does not
 * implement IRequestCache, so a failed submit gets no cached fallback.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 充能量提交
 */
public final class InsetTaskChargeApi implements IRequestApi {

    /**
     * 当前列表id
     */
    private long id;
    /**
     * 消耗
     */
    private int number;

    public InsetTaskChargeApi(long id, int number) {
        this.id = id;
        this.number = number;
    }

    @Override
    public String getApi() {
        return "/api/el/task/recharge";
    }
}
