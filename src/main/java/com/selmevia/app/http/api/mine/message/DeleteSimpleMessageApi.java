/*
 * Request for /api/el/msg/delOnce carrying the long id passed to its only constructor.
 */
package com.selmevia.app.http.api.mine.message;

import com.hjq.http.config.IRequestApi;

public final class DeleteSimpleMessageApi implements IRequestApi {

    public DeleteSimpleMessageApi(long id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "/api/el/msg/delOnce";
    }

    private long id;
}
