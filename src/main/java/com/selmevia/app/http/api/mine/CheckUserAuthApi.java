/*
 * Request to the user real-auth check endpoint; it sends no parameters.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

public final class CheckUserAuthApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/user/isRealAuth";
    }
}
