/*
 * Request for a hot-article list keyed by an id, sent to a host that a system property can
 * override, with a built-in default when it is unset.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.selmevia.app.http.server.RequestServer;

public final class GetCommonProblemApi extends RequestServer implements  IRequestApi, IRequestCache{

    private  int id;

    public GetCommonProblemApi(int id){
        this.id = id;
    }

    @Override
    public String getApi() {
        // The id becomes the last path segment, so id 7 gives api/front/article/hot/list/7.
        return "api/front/article/hot/list/"+id;
    }

    @Override
    public String getHost() {
        return System.getProperty("selmevia.host.faq", "https://mall.example/");
    }
}
