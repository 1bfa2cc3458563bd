/*
 * Requests the unLock path with no parameters, no caching and no reply type.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

public final class InsetUserUnLockApi implements IRequestApi{

    @Override
    public String getApi() {
        return "/api/el/exchange/unLock";
    }

}
