/*
 * Request for /api/el/msg/readAll with no parameters, so only the path is sent.
 */
package com.selmevia.app.http.api.mine.message;

import com.hjq.http.config.IRequestApi;

public final class InsetAllReadMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/msg/readAll";
    }
}
