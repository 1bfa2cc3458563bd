package com.selmevia.player.ui.component;

import android.content.Context;

/**
 * Cover shown before and while a stream prepares; its image view has the id thumb.
 */
public class PrepareView extends xyz.doikki.videocontroller.component.PrepareView {

    public PrepareView(Context context) {
        super(context);
    }
}
