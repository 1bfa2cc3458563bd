/*
 * Request for /api/el/msg/readCount with no parameters; the object carries no fields to send.
 */
package com.selmevia.app.http.api.mine.message;

import com.hjq.http.config.IRequestApi;

public final class GetUnreadMessagesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/msg/readCount";
    }
}
