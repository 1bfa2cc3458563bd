/*
 * Single-method callback that receives an int sex value.
 */
package com.selmevia.app.ui.activity.common;

public interface  ListenerDynamic {
    void listener(int sex);
}
