package com.selmevia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selmevia.player.ui.StandardVideoController;
import com.selmevia.player.ui.component.CompleteView;
import com.selmevia.player.ui.component.ErrorView;
import com.selmevia.player.ui.component.GestureView;
import com.selmevia.player.ui.component.PrepareView;
import com.selmevia.player.ui.component.TitleView;
import com.selmevia.player.ui.component.VodControlView;
import com.selmevia.player.ui.impl.ProgressManagerImpl;
import com.selmevia.player.video.custom.component.DefinitionControlView;
import com.selmevia.player.video.custom.component.PlayerMonitor;
import com.selmevia.player.video.player.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player module on dkplayer: a stream plays, the speed labels answer clicks, the end is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = PlayerModuleTest.ShadowSpeedMediaPlayer.class)
public class PlayerModuleTest {

    /** Robolectric's MediaPlayer plus the playback speed a phone's player keeps (dkplayer's setSpeed uses it). */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams mParams = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return mParams;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            mParams = params;
        }
    }

    private static final String URL = "http://127.0.0.1:1/movie/1.m3u8";

    @Test
    public void playsSpeedLabelsAnswerAndCompletionIsReported() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        VideoView videoView = new VideoView(activity);
        activity.setContentView(videoView);
        StandardVideoController controller = new StandardVideoController(activity, "com.selmevia.app");
        controller.setEnableOrientation(false);
        controller.setLiveState(false);
        PrepareView prepareView = new PrepareView(activity);
        assertTrue(prepareView.findViewById(R.id.thumb) != null);
        VodControlView vodControlView = new VodControlView(activity);
        DefinitionControlView definitionView = new DefinitionControlView(activity);
        controller.addControlComponent(prepareView, new CompleteView(activity), new TitleView(activity),
                new ErrorView(activity), new GestureView(activity), new PlayerMonitor(), vodControlView);
        controller.removeView(vodControlView);
        controller.addControlComponent(definitionView);

        List<View> clicked = new ArrayList<>();
        vodControlView.setOnSpeedClickListener(clicked::add);
        definitionView.setOnViewClickListener(clicked::add);
        List<Integer> states = new ArrayList<>();
        videoView.setVideoController(controller);
        videoView.setProgressManager(new ProgressManagerImpl());
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                states.add(playState);
            }
        });
        videoView.setUrl(URL);
        videoView.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.toString(), states.contains(3));

        TextView vodSpeed = vodControlView.findViewById(R.id.speed);
        TextView definitionSpeed = definitionView.findViewById(R.id.speed);
        vodSpeed.performClick();
        definitionSpeed.performClick();
        assertEquals(2, clicked.size());
        assertEquals(R.id.speed, clicked.get(1).getId());
        videoView.setSpeed(1.5f);
        vodControlView.setSpreedText("1.5x");
        definitionView.setSpreedText("正常");
        assertEquals(1.5f, videoView.getSpeed(), 0f);
        assertEquals("1.5x", vodSpeed.getText().toString());
        assertEquals("正常", definitionSpeed.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[1, 2, 3, 5]", states.toString());
    }
}
