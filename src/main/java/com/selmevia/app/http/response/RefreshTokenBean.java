/*
 * Wraps a token-refresh reply: a code and message, plus a nested Data holding the new token pair.
 */
package com.selmevia.app.http.response;

/**
 * token刷新
 */
@lombok.Data
public class RefreshTokenBean {

    private int code;
    private String message;
    private Data data;




    /**
     * Data is a non-static inner class, so each instance needs an enclosing RefreshTokenBean.
     */
    @lombok.Data
    public class Data {

        private String token;
        private String refreshToken;

    }
}
