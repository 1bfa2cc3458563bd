package com.selmevia.app.http.model;

/**
 * des: 统一接口数据结构 {"code":0,"message":"...","data":...}
 *
 * code 0 means the server accepted the request. Any other code is a business failure that still
 * reaches onSucceed, so callers check isRequestSucceed() and show getMessage().
 */
public class HttpData<T> {

    /** 返回码，0 表示成功，-1007 表示 token 已过期 */
    private int code;
    /** 提示语 */
    private String message;
    /** 提示语（部分接口使用 msg） */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    /**
     * The server's text: message, or msg when the reply only carries that key.
     */
    public String getMessage() {
        return message != null ? message : msg;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isRequestSucceed() {
        return code == 0;
    }
}
