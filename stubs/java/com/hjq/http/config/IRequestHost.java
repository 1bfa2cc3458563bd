/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.config;

public interface IRequestHost {

    String getHost();
}
