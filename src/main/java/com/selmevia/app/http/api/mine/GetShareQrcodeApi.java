/*
 * Requests a share URL from the user endpoint, passing one int shareFlag set at construction; no
 * response bean is declared.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

public final class GetShareQrcodeApi implements IRequestApi {

    private int shareFlag;

    public GetShareQrcodeApi(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    @Override
    public String getApi() {
        return "/api/el/user/shareUrl";
    }
}
