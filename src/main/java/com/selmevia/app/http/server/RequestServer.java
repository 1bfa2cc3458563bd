/*
 * Supplies the API base host, which a system property can override with a fixed default, and sends
 * request bodies as JSON.
 */
package com.selmevia.app.http.server;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("selmevia.host.api", "https://api.app-backend.example");
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
