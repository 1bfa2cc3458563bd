package com.selmevia.player.video.controller;

import xyz.doikki.videoplayer.controller.IVideoController;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;

/**
 * What a control component gets on attach: the player and the controller seen as one object.
 */
public class ControlWrapper extends xyz.doikki.videoplayer.controller.ControlWrapper {

    public ControlWrapper(MediaPlayerControl playerControl, IVideoController controller) {
        super(playerControl, controller);
    }
}
