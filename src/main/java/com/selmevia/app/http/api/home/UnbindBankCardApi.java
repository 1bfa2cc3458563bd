/*
 * Builds the request that unbinds one bank card; the id passed to the constructor is its only
 * parameter.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * describe:解绑银行卡
 */
public final class UnbindBankCardApi implements IRequestApi{

    public UnbindBankCardApi(long id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/unbindBank";
    }


    private long id;
}
