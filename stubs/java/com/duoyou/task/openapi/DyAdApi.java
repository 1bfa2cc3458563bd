// Stand-in for the Duoyou task service (com.duoyou.task); it computes nothing: the SDK entry.
// The task list is an empty Fragment, and jumping to it opens nothing.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.util.Log;

import com.duoyou.task.sdk.WebViewFragment;

public final class DyAdApi {

    private static final DyAdApi INSTANCE = new DyAdApi();

    private int mTitleBarColor;

    private DyAdApi() {}

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    /** The colour resource id of the task pages' title bar. */
    public void setTitleBarColor(int colorResId) {
        mTitleBarColor = colorResId;
    }

    /** The real service opens its task-list page here; the stand-in opens nothing. */
    public void jumpAdList(Activity activity, String userId, int type) {
        Log.i("DyAdApi", "jumpAdList(" + userId + ", " + type + "): no task page in the stand-in");
    }

    public WebViewFragment getAdListFragment(String userId, int type) {
        return new WebViewFragment();
    }
}
