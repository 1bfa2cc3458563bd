/*
 * Default methods send every status change to the single StatusLayout the implementer returns. A
 * screen gets its loading, empty, error and complete states by supplying getStatusLayout alone.
 */
package com.selmevia.app.action;

import com.selmevia.base.widget.layout.StatusLayout;

/**
 *    desc   : 状态布局意图（加载中、空数据、请求出错、加载完成）
 */
public interface StatusAction {

    /**
     * 由实现者提供要操作的状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        getStatusLayout().showLoading();
    }

    /**
     * 显示加载完成（隐藏状态布局，露出内容）
     */
    default void showComplete() {
        getStatusLayout().showComplete();
    }

    /**
     * 显示空数据
     */
    default void showEmpty() {
        getStatusLayout().showEmpty();
    }

    /**
     * 一页为空时：还没有任何数据才显示空数据，已加载的数据照常显示
     */
    default void showEmptyOrComplete(boolean empty) {
        if (empty) {
            showEmpty();
        } else {
            showComplete();
        }
    }

    /**
     * 显示请求出错，点击后重试
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        // The listener is passed on as given; the caller decides what a retry does.
        getStatusLayout().showError(listener);
    }
}
