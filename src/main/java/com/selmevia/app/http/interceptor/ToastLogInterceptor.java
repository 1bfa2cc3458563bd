/*
 * Toast hook that returns false for every message, so all toasts are shown and logged.
 */
package com.selmevia.app.http.interceptor;

import com.hjq.toast.config.IToastInterceptor;

public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence message) {
        // true 表示拦截Toast消息，不显示和不记录日志
        // false 表示不拦截Toast消息，显示和记录日志
        return false;
    }
}
