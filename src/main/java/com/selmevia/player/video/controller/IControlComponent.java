package com.selmevia.player.video.controller;

/**
 * A control component that receives the app's ControlWrapper. The controller hands every component
 * dkplayer's wrapper; the default method wraps that one (it is player and controller at once) and
 * passes it on.
 */
public interface IControlComponent extends xyz.doikki.videoplayer.controller.IControlComponent {

    void attach(ControlWrapper controlWrapper);

    @Override
    default void attach(xyz.doikki.videoplayer.controller.ControlWrapper controlWrapper) {
        attach(controlWrapper instanceof ControlWrapper ? (ControlWrapper) controlWrapper
                : new ControlWrapper(controlWrapper, controlWrapper));
    }
}
