package com.selmevia.base.utils;

import android.os.SystemClock;

/**
 * Tells a second press within a short time from a first one (press back twice to exit).
 */
public final class DoubleClickHelper {

    /** The longest gap between two presses that still counts as a double press. */
    private static final long TIME_INTERVAL = 1500;

    private static long sLastClickTime;

    private DoubleClickHelper() {
    }

    /** false for a first press (it is remembered), true for a press within the interval after it. */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastClickTime != 0 && now - sLastClickTime < TIME_INTERVAL) {
            sLastClickTime = 0;
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
