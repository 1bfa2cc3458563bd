/* A small replacement of the ToastUtils library (com.hjq.toast, 9.x/10.x API), holding only the members this app calls. */
package com.hjq.toast.config;

/** Sees every toast text first; returning true stops the toast. */
public interface IToastInterceptor {

    boolean intercept(CharSequence text);
}
