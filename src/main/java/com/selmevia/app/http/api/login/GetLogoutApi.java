/*
 * Builds the logout request; it has no fields, so the path alone defines it.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:退出登录
 */
public final class GetLogoutApi  implements IRequestApi {


    @Override
    public String getApi() {
        return "/api/el/user/logout";
    }
}
