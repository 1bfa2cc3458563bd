package com.selmevia.player.ui;

import android.content.Context;

/**
 * dkplayer's standard controller (loading spinner, lock button, gestures) built for the hosting
 * app, plus a switch between live and on-demand streams.
 */
public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    /**
     * @param packageName package of the app that hosts the player; dkplayer reads its resources
     *                    through its own R, so nothing further is needed from it
     */
    public StandardVideoController(Context context, String packageName) {
        super(context);
    }

    /**
     * A live stream has no timeline: while live, sliding across the video does not seek.
     */
    public void setLiveState(boolean isLive) {
        setCanChangePosition(!isLive);
    }
}
