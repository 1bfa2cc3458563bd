/*
 * Request with no parameters that targets the same /api/el/msg/readAll path and has no fields of
 * its own.
 */
package com.selmevia.app.http.api.mine.message;

import com.hjq.http.config.IRequestApi;

public final class InsetSimpleReadMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/msg/readAll";
    }
}
