/*
 * Order search request to the search endpoint, holding only the text given to the constructor,
 * with no cache settings.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

public final class GetOrderSearchApi implements IRequestApi {

    private String searchValue;

    public GetOrderSearchApi(String searchValue) {
        this.searchValue = searchValue;
    }

    @Override
    public String getApi() {
        return "/api/el/order/search";
    }
}
