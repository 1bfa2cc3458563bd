/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.config;

/** A server: its host and the body type of the requests sent to it. */
public interface IRequestServer extends IRequestHost, IRequestType {
}
