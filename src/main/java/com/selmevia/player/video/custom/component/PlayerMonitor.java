/*
 * Control component that keeps the ControlWrapper passed to attach, returns no view and does
 * nothing in any of its callbacks.
 */
package com.selmevia.player.video.custom.component;

import android.view.View;
import android.view.animation.Animation;

import com.selmevia.player.video.controller.ControlWrapper;
import com.selmevia.player.video.controller.IControlComponent;

public class PlayerMonitor implements IControlComponent {
    /**
     * Null until attach is called.
     */
    private ControlWrapper mControlWrapper;


    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * Play state, player state, progress and lock changes all arrive here and are dropped.
     */
    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
