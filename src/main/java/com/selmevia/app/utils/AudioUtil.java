/*
 * Plays the gain_score sound unless the "audio_is_play" flag in the default MMKV store is false,
 * where a missing flag counts as true. Each player is released when its playback completes.
 */
package com.selmevia.app.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;

public class AudioUtil {
    public static void playScore(Context context) {
        if (MMKV.defaultMMKV().decodeBool("audio_is_play", true)) {
            MediaPlayer player = MediaPlayer.create(context, R.raw.gain_score);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }

    }
}
