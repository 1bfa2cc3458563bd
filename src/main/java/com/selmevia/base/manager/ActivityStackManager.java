package com.selmevia.base.manager;

/**
 * The stack of live activities, closed all at once before the app returns to its login screen.
 * The activities are the ones {@link ActivityManager} follows.
 */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Finishes every live activity. */
    public void finishAllActivities() {
        ActivityManager.getInstance().finishAllActivities();
    }
}
