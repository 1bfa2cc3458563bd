/*
 * Submits a claim to the manor integral endpoint with no parameters and no cached fallback.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 任务积分提交
 */
public final class InsetTodayTaskApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/manor/getIntegral";
    }


}
