package com.selmevia.player.video.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's video view, placed in layouts by its full name. All playback (setUrl, start, pause,
 * resume, release, setSpeed, setScreenScaleType, the state listeners and their codes) is dkplayer's,
 * which plays through android.media.MediaPlayer.
 */
public class VideoView extends xyz.doikki.videoplayer.player.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
