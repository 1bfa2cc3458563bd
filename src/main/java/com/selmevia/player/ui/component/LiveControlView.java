package com.selmevia.player.ui.component;

import android.content.Context;

/**
 * Bottom bar for live streams: play/pause, refresh and full screen, no seek bar.
 */
public class LiveControlView extends xyz.doikki.videocontroller.component.LiveControlView {

    public LiveControlView(Context context) {
        super(context);
    }
}
