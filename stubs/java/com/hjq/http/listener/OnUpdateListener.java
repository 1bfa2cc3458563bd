/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.listener;

/** A request listener that also hears the upload progress (0-100). */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    void onProgress(int progress);
}
