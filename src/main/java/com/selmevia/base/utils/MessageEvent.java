package com.selmevia.base.utils;

/**
 * An EventBus payload: a code that says what happened and its data.
 */
public class MessageEvent<T> {

    private final int mCode;
    private final T mData;

    public MessageEvent(int code, T data) {
        mCode = code;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }
}
