/*
 * Plays live channels and series episodes through VideoView with ShadowSpeedMediaPlayer installed,
 * so the player reaches its playing state and plays at the chosen speed. Each test opens the
 * entertainment hub, follows a tapped entry to its player screen, and waits for STATE_PLAYING
 * before it checks the stream URL, which is read from BaseVideoView's private mUrl field. The
 * server side is checked through recorded request bodies: the liveStreams subSet and the history
 * written on leaving. item and findText are package-visible helpers for lists and text lookup.
 */
package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ShadowSpeedMediaPlayer;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentActivity;
import com.selmevia.app.ui.activity.mine.entertainment.live.TVActivity;
import com.selmevia.app.ui.activity.mine.entertainment.tv.MovieActivity;
import com.selmevia.app.ui.activity.mine.entertainment.tv.VodActivity;
import com.selmevia.player.video.player.VideoView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Playback through the player module: a live channel (J58) and a series' episodes (J61) from the
 * stand-in start playing, the speed label answers, an episode's end moves on, history is written.
 */
@Config(shadows = ShadowSpeedMediaPlayer.class)
public class PlayerJobsTest extends AppHost {

    /** J58: the channel list of each entry plays its first channel; a tapped channel takes over. */
    @Test
    public void liveChannelsPlayAndATappedChannelTakesOver() {
        EntertainmentActivity hub = openHub();
        hub.findViewById(R.id.mCCTVTxt).performClick();
        TVActivity tv = follow();
        VideoView video = view(tv, R.id.mVideoPlayView);
        // Playback starts asynchronously once the channel list has loaded, so the state is
        // awaited.
        await(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYING);
        assertEquals(server.baseUrl() + "media/live-1.m3u8", url(video));
        // Each hub entry asks liveStreams for its own subSet: the first entry is expected to send
        // "38_92" and the area entry "38_93".
        assertEquals("38_92", subSet());

        RecyclerView channels = view(tv, R.id.mRecyclerView);
        // Tapping the second channel switches the stream in place, with no new screen.
        item(channels, 1).findViewById(R.id.mLayout).performClick();
        idle();
        assertEquals(server.baseUrl() + "media/live-2.m3u8", url(video));
        assertEquals(VideoView.STATE_PLAYING, video.getCurrentPlayState());
        assertTrue(visibleTexts(tv).contains("体育频道"));

        back(hub);
        hub.findViewById(R.id.mAreaTVTxt).performClick();
        TVActivity area = follow();
        VideoView areaVideo = view(area, R.id.mVideoPlayView);
        await(() -> areaVideo.getCurrentPlayState() == VideoView.STATE_PLAYING);
        assertEquals(server.baseUrl() + "media/live-4.m3u8", url(areaVideo));
        assertEquals("38_93", subSet());
        assertTrue(visibleTexts(area).contains("少儿频道"));
    }

    /**
     * J61: a series from the 电视剧 tab plays episode 1; the speed label follows the pick; the
     * episode's end starts episode 2; the details show; an episode picked from the list plays;
     * leaving writes the watch history (episode and position) on the stand-in.
     */
    @Test
    public void episodePlaysSpeedChangesEndMovesOnAndHistoryIsWritten() {
        EntertainmentActivity hub = openHub();
        hub.findViewById(R.id.mQQTxt).performClick();
        MovieActivity movies = follow();
        findText(movies.getWindow().getDecorView(), "电视剧").performClick();
        // The tab is tapped before the list has loaded; its hps request and then the series title
        // are awaited.
        await(() -> server.requests().contains("POST /api/el/m2/hps"));
        await(() -> findText(movies.getWindow().getDecorView(), "山河岁月") != null);
        // The title's parent is what receives the click, so that parent is tapped.
        View title = findText(movies.getWindow().getDecorView(), "山河岁月");
        ((View) title.getParent()).performClick();
        VodActivity vod = follow();
        VideoView video = view(vod, R.id.mVideoPlayView);
        await(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYING);
        assertEquals(server.baseUrl() + "media/movie-11-1.mp4", url(video));
        assertTrue(visibleTexts(vod).toString(), visibleTexts(vod).contains("剧集与更新"));
        // The episode strip: the chips side by side, each with its name on it, the playing one highlighted.
        RecyclerView strip = view(vod, R.id.mUrlRecyclerView);
        // A height spec of 0 is UNSPECIFIED, so the strip lays out every episode chip instead of
        // only those that fit.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        strip.layout(0, 0, 1080, strip.getMeasuredHeight());
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            View chip = strip.getChildAt(i).findViewById(R.id.layout);
            assertEquals("第" + (i + 1) + "集", ((TextView) chip.findViewById(R.id.mNameTxt)).getText().toString());
            // Only the first chip, the episode playing, has the highlight color; the others are
            // white.
            assertEquals(vod.getColor(i == 0 ? R.color.common_background_selector_color : R.color.white),
                    ((ColorDrawable) chip.getBackground()).getColor());
        }
        // The second chip starts at or after the first one's right edge, so the chips are side by
        // side, not stacked.
        assertTrue(strip.getChildAt(1).getLeft() >= strip.getChildAt(0).getRight());

        vod.findViewById(R.id.speed).performClick();
        idle();
        // Position 3 of the speed list is the entry that sets 1.5x on both the label and the
        // player.
        item(shownDialog().findViewById(R.id.list), 3).performClick();
        idle();
        assertEquals("1.5x", ((TextView) vod.findViewById(R.id.speed)).getText().toString());
        assertEquals(1.5f, video.getSpeed(), 0f);

        // Moves past the media length plus one second so the first episode ends and the next
        // starts on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MEDIA_MS + 1000));
        await(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYING);
        assertEquals(server.baseUrl() + "media/movie-11-2.mp4", url(video));

        vod.findViewById(R.id.mMovieDetailLayout).performClick();
        idle();
        assertTrue(visibleTexts(vod).contains("山河岁月讲述了一个动人的故事。"));
        shownDialog().dismiss();
        vod.findViewById(R.id.mMoreLayout).performClick();
        idle();
        // Position 2 of the episode list plays the third episode.
        item(shownDialog().findViewById(R.id.list), 2).performClick();
        idle();
        assertEquals(server.baseUrl() + "media/movie-11-3.mp4", url(video));

        // Plays five seconds before leaving so the history written has a position to store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        back(hub);
        await(() -> server.lastRequestBody("/api/el/m2/insertHistory") != null);
        // Reads the history back from the server as PHONE, for movie id 11.
        String history = server.callAs(PHONE, "/api/el/m2/isHistory", "{\"id\":11}");
        assertTrue(history, history.contains("\"movieId\":11,\"collect\":2"));
    }

    private String subSet() {
        // The regex replaces the whole body with the captured subSet value; for example
        // {"id":3,"subSet":"38_92"} gives 38_92. If the key is missing the body comes back
        // unchanged, and because . does not match line breaks the body must be on one line.
        return server.lastRequestBody("/api/el/m2/liveStreams").replaceAll(".*\"subSet\":\"([^\"]*)\".*", "$1");
    }

    /** The stream the player was given. */
    private static String url(VideoView video) {
        try {
            // The URL is kept in BaseVideoView's private field mUrl, so it is read by reflection.
            Field field = xyz.doikki.videoplayer.player.BaseVideoView.class.getDeclaredField("mUrl");
            field.setAccessible(true);
            return (String) field.get(video);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is thrown as an AssertionError, so the test reports a failure
            // rather than an error.
            throw new AssertionError(e);
        }
    }

    static View item(RecyclerView list, int position) {
        // An exact 1080×1920 layout creates view holders for the rows on screen; a position below
        // that area still returns null from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View findText(View root, String text) {
        // Matches only views that are shown and whose whole text equals the given text. The search
        // is depth-first and returns the first match, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
