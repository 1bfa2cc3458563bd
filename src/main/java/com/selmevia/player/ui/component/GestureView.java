package com.selmevia.player.ui.component;

import android.content.Context;

/**
 * Shows the position, brightness or volume while the user slides across the video.
 */
public class GestureView extends xyz.doikki.videocontroller.component.GestureView {

    public GestureView(Context context) {
        super(context);
    }
}
