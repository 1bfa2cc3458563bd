/*
 * Parameterless request for the exchange open-times path, with no cache settings.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

public final class GetOpenTimeApi implements  IRequestApi{
    @Override
    public String getApi() {
        return "/api/el/exchange/openTimes";
    }
}
