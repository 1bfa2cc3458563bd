package com.selmevia.player.ui.component;

import android.content.Context;

/**
 * Shown when playback fails, with a retry button.
 */
public class ErrorView extends xyz.doikki.videocontroller.component.ErrorView {

    public ErrorView(Context context) {
        super(context);
    }
}
