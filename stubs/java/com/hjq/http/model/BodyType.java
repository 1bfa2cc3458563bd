/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.model;

/** How the parameters of a POST are sent: a form (multipart when it holds a file) or a JSON object. */
public enum BodyType {
    FORM,
    JSON
}
