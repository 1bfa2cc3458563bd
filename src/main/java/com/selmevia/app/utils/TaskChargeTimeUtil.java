package com.selmevia.app.utils;

/**
 * Lazily created singleton; the shared static downTime is reset to 0 only on the first getInstance
 * call.
 */
public class TaskChargeTimeUtil {

    private static TaskChargeTimeUtil instance;
    public static int downTime;

    public static TaskChargeTimeUtil getInstance() {
        if (null == instance) {
            instance = new TaskChargeTimeUtil();
            downTime = 0;
        }
        return instance;
    }
}
