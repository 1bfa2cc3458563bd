package com.selmevia.player.ui.component;

import android.content.Context;

/**
 * Title bar shown in full screen (back, title, battery, time); the title is set with setTitle.
 */
public class TitleView extends xyz.doikki.videocontroller.component.TitleView {

    public TitleView(Context context) {
        super(context);
    }
}
