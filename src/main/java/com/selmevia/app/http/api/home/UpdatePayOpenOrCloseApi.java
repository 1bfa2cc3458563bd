/*
 * Builds the request that turns one payment channel on or off: id picks the channel and isOpen, an
 * int, carries the new state.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * describe:更新支付通道开关
 */
public final class UpdatePayOpenOrCloseApi implements IRequestApi {

    public UpdatePayOpenOrCloseApi(long id, int isOpen) {
        this.id = id;
        this.isOpen = isOpen;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/payOpenOrOff";
    }

    private long id;
    private int isOpen;

}
