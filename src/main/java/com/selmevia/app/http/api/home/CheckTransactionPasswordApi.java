/*
 * A parameterless request whose only setting is the path it calls, with no cache rules.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 *  判断交易密码是否存在;
 */
public final class CheckTransactionPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/pt/isSet";
    }

}
