package com.selmevia.app.utils;

/**
 * Countdown callbacks: onTick reports the remaining milliseconds, and onFinish marks the end.
 */
public interface TimeListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
