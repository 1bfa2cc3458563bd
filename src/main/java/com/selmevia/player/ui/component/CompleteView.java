package com.selmevia.player.ui.component;

import android.content.Context;

/**
 * Shown when playback has finished, with a replay button.
 */
public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {

    public CompleteView(Context context) {
        super(context);
    }
}
