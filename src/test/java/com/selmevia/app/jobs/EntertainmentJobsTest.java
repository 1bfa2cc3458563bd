/*
 * Each test drives the entertainment hub under Robolectric from a fresh login reached through
 * openHub. It moves between screens with follow and back, and waits on asynchronous replies with
 * await. Results are read back from view trees, toasts, MMKV and the bodies the inherited server
 * recorded. The class-level Config installs ShadowSpeedMediaPlayer for every test here, so the
 * player screen's speed control runs against that shadow. Helpers are shared with PlayerJobsTest
 * through static imports. The file's own tap and decor helpers are at its end.
 */
package com.selmevia.app.jobs;

import static com.selmevia.app.jobs.PlayerJobsTest.findText;
import static com.selmevia.app.jobs.PlayerJobsTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ShadowSpeedMediaPlayer;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.http.response.MovieDetailBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentActivity;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentTaskActivity;
import com.selmevia.app.ui.activity.mine.entertainment.news.NewsActivity;
import com.selmevia.app.ui.activity.mine.entertainment.tv.MovieActivity;
import com.selmevia.app.ui.activity.mine.entertainment.tv.SearchActivity;
import com.selmevia.app.ui.activity.mine.entertainment.tv.VodActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * Entertainment jobs J57, J59, J60, J62 and J63, each from the start (login, Mine tab, 娱乐):
 * the ad-free task, movies by platform and category, search, rating/liking/reporting, news.
 */
@Config(shadows = ShadowSpeedMediaPlayer.class)
public class EntertainmentJobsTest extends AppHost {

    /** J57: the hub's prompt leads to the task; each reward ad counts; five make the day ad-free. */
    @Test
    public void adFreeTaskCountsRewardAdsUntilDone() {
        EntertainmentActivity hub = openHub();
        // The prompt text comes from a reply, so it is awaited rather than asserted at once.
        await(() -> visibleTexts(hub).contains("每日做5个任务，全天无广告！"));
        // This layout only shows a toast, and toast() is checked straight after the click with
        // nothing idled in between.
        hub.findViewById(R.id.mToutiaoLayout).performClick();
        assertEquals("暂未开放", toast());

        // The submit button of the hub's prompt dialog starts the task screen, and the assignment
        // of follow() names the screen type expected.
        shownDialog().findViewById(R.id.mSubmitBtn).performClick();
        EntertainmentTaskActivity task = follow();
        Button button = view(task, R.id.mBtn);
        // The counter starts at zero out of five before any ad is watched.
        await(() -> "(0/5)".equals(button.getText().toString()));

        // Check: without a SIM the operator text shows and no ad counts.
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // An empty operator string is how the test simulates a phone with no SIM.
        shadowOf(telephony).setSimOperator("");
        button.performClick();
        idle();
        assertTrue(visibleTexts(task).contains("未检测到SIM卡，请插入SIM卡后重试"));
        // No exchange request may be sent while the SIM check fails.
        assertFalse(server.requests().contains("POST /api/el/exchange/iTm"));
        // The SIM dialog is dismissed so later shownDialog() calls do not find it.
        shownDialog().dismiss();
        // Any non-empty operator lets the later clicks pass the SIM check.
        shadowOf(telephony).setSimOperator("46000");

        // Each pass first lets two seconds of posted work run on the main looper, then clicks. On
        // pass 3 the label must become (3/5), and on pass 5 it must become 已完成.
        for (int done = 1; done <= 5; done++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            button.performClick();
            String expected = done < 5 ? "(" + done + "/5)" : "已完成";
            // expected is declared inside the loop, so it is effectively final for each pass,
            // which the lambda needs.
            await(() -> expected.equals(button.getText().toString()));
        }
        // After the fifth ad the button is disabled and the day's flag is set in the default MMKV
        // instance.
        assertFalse(button.isEnabled());
        assertTrue(MMKV.defaultMMKV().decodeBool("ad_movie_finish", false));

        // The request count is taken before going back. The await then proves the hub sent a fresh
        // task request on return, and the flag must survive that reply.
        int prompts = count("POST /api/el/exchange/iTmTask");
        back(hub);
        await(() -> count("POST /api/el/exchange/iTmTask") > prompts);
        assertTrue(MMKV.defaultMMKV().decodeBool("ad_movie_finish", false));
    }

    /**
     * J59: a platform's seven tabs (bilibili's four), the recommended rows, a category's groups
     * with 换一批, and a film opened from them playing with its speed label.
     */
    @Test
    public void moviesByPlatformAndCategoryOpenAFilm() {
        EntertainmentActivity hub = openHub();
        // The first platform shows only four tabs, so a tab that exists on the other platform must
        // be absent.
        hub.findViewById(R.id.mBilibiliTxt).performClick();
        MovieActivity bilibili = follow();
        assertTrue(visibleTexts(bilibili).containsAll(Arrays.asList("推荐", "国创", "电影", "电视剧")));
        assertNull(findText(decor(bilibili), "纪录片"));
        back(hub);

        // The second platform must show all seven tabs, and a recommended film title must arrive.
        hub.findViewById(R.id.mQQTxt).performClick();
        MovieActivity movies = follow();
        assertTrue(visibleTexts(movies).containsAll(Arrays.asList("推荐", "电影", "电视剧", "动画片", "综艺", "动漫", "纪录片")));
        await(() -> findText(decor(movies), "疾风追击") != null);

        // Choosing the film category loads its groups, which are awaited by the first group's
        // name.
        findText(decor(movies), "电影").performClick();
        await(() -> findText(decor(movies), "动作片") != null);
        // Three getParent() calls climb from the group title to the RecyclerView of groups. This
        // depends on how deeply the group item layout nests its title, so changing that layout
        // breaks this cast.
        RecyclerView groups = (RecyclerView) findText(decor(movies), "动作片").getParent().getParent().getParent();
        assertTrue(((TextView) item(groups, 1).findViewById(R.id.mTypeNameTxt)).getText().toString().equals("喜剧片"));
        // The more layout of group 0 asks for another batch. Its request body must name subset 1_1
        // and the platform key of the screen opened.
        item(groups, 0).findViewById(R.id.mMoreLayout).performClick();
        await(() -> server.lastRequestBody("/api/el/m2/exchange") != null);
        String change = server.lastRequestBody("/api/el/m2/exchange");
        assertTrue(change, change.contains("\"subSet\":\"1_1\"") && change.contains("\"source\":\"qq\""));

        // Each group holds its own nested list. The second film of group 0 opens the player, whose
        // detail request must ask for id 2.
        RecyclerView films = item(groups, 0).findViewById(R.id.mRecyclerView);
        item(films, 1).findViewById(R.id.mLayout).performClick();
        VodActivity vod = follow();
        await(() -> visibleTexts(vod).contains("孤城守卫"));
        assertTrue(server.lastRequestBody("/api/el/m2/movieInfo").contains("\"id\":2"));
        vod.findViewById(R.id.speed).performClick();
        idle();
        // The first entry of the speed dialog's list sets the label to 0.5x.
        item(shownDialog().findViewById(R.id.list), 0).performClick();
        idle();
        assertEquals("0.5x", ((TextView) vod.findViewById(R.id.speed)).getText().toString());
    }

    /**
     * J60: a title and an actor find their movies, a result opens on its platform; empty text hides
     * the button. A film of 搜狐视频 alone is not found from 腾讯视频.
     */
    @Test
    public void searchFindsByTitleOrActorAndOpensTheMovie() throws ReflectiveOperationException {
        EntertainmentActivity hub = openHub();
        // The search helper returns before results arrive, so the awaits below wait for them.
        SearchActivity search = search(hub, R.id.mYoukuTxt, "演员乙12");
        EditText edit = view(search, R.id.mSearchEdt);
        View button = view(search, R.id.mSearchButton);
        await(() -> visibleTexts(search).contains("都市烟火"));
        // Clearing the text must hide the search button and remove the earlier results without a
        // new click.
        edit.setText("");
        idle();
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(visibleTexts(search).contains("都市烟火"));

        edit.setText("疾风");
        button.performClick();
        await(() -> visibleTexts(search).contains("疾风追击"));
        // A title search sends its text as the title field of the search body.
        assertTrue(server.lastRequestBody("/api/el/m2/search").contains("\"title\":\"疾风\""));
        RecyclerView results = view(search, R.id.mRecyclerView);
        item(results, 0).performClick();
        VodActivity vod = follow();
        await(() -> visibleTexts(vod).contains("疾风追击"));
        String detail = server.lastRequestBody("/api/el/m2/movieInfo");
        // The detail request carries both the film's id and the key of the platform searched from.
        assertTrue(detail, detail.contains("\"id\":1") && detail.contains("youku"));

        back(hub);
        SearchActivity sohu = search(hub, R.id.mSohuTxt, "时间裂缝");
        RecyclerView found = view(sohu, R.id.mRecyclerView);
        await(() -> found.getAdapter().getItemCount() == 1);
        item(found, 0).performClick();
        VodActivity sohuVod = follow();
        // The private bean field is read by reflection, which is why the method declares
        // ReflectiveOperationException.
        Field received = VodActivity.class.getDeclaredField("bean");
        received.setAccessible(true);
        await(() -> visibleTexts(sohuVod).contains("时间裂缝"));
        // The detail bean must carry the source of the platform the film belongs to, not one
        // picked from the title.
        assertEquals("sohu", ((MovieDetailBean) received.get(sohuVod)).getSourceSeparate());
        back(hub);
        SearchActivity qq = search(hub, R.id.mQQTxt, "时间裂缝");
        await(() -> server.lastRequestBody("/api/el/m2/search").contains("\"source\":\"qq\""));
        // awaitReplies runs before counting, so an empty list means the search found nothing
        // rather than that the reply was late.
        awaitReplies();
        assertEquals(0, this.<RecyclerView>view(qq, R.id.mRecyclerView).getAdapter().getItemCount());
    }

    /** Opens a platform's search and looks for the text. */
    private SearchActivity search(EntertainmentActivity hub, int platform, String text) {
        // The helper clicks the platform, then the search bar, types the text and clicks search,
        // returning the search screen at once.
        hub.findViewById(platform).performClick();
        MovieActivity movies = follow();
        movies.findViewById(R.id.mSearchView).performClick();
        SearchActivity search = follow();
        this.<EditText>view(search, R.id.mSearchEdt).setText(text);
        search.findViewById(R.id.mSearchButton).performClick();
        return search;
    }

    /** J62: like and unlike, a rating that counts once, and an error report, on the stand-in. */
    @Test
    public void rateLikeAndReportAMovie() {
        EntertainmentActivity hub = openHub();
        hub.findViewById(R.id.mQQTxt).performClick();
        MovieActivity movies = follow();
        await(() -> findText(decor(movies), "深海营救") != null);
        ((View) findText(decor(movies), "深海营救").getParent()).performClick();
        VodActivity vod = follow();
        // The film starts at 33 likes. One tap raises the count to 34, and a second tap lowers it
        // back and sends movieDown.
        await(() -> visibleTexts(vod).contains("33次点赞"));

        vod.findViewById(R.id.mZanImage).performClick();
        await(() -> visibleTexts(vod).contains("34次点赞"));
        vod.findViewById(R.id.mZanImage).performClick();
        await(() -> visibleTexts(vod).contains("33次点赞"));
        assertTrue(server.requests().contains("POST /api/el/m2/movieDown"));

        vod.findViewById(R.id.mMovieInputScoreImage).performClick();
        idle();
        View bar = shownDialog().findViewById(R.id.mRatingBar);
        // The rating bar is touched at three quarters of its width, and the score is then read
        // back from the dialog text rather than computed from the position.
        tap(bar, bar.getWidth() * 0.75f);
        String shown = ((TextView) shownDialog().findViewById(R.id.mScoreTxt)).getText().toString();
        shownDialog().findViewById(R.id.btn).performClick();
        await(() -> "哇塞，生态商城因为你的点评更精彩".equals(toast()));
        // The unit 分 is stripped and the float is truncated. For example 4.5分 parses to 4.5 and is
        // cast to 4, so the body must hold score 4.
        int score = (int) Float.parseFloat(shown.replace("分", ""));
        assertTrue(server.lastRequestBody("/api/el/m2/movieScore").contains("\"score\":" + score));
        // A second rating is refused on the device with a toast, so exactly one score request
        // reaches the server.
        vod.findViewById(R.id.mMovieInputScoreImage).performClick();
        assertEquals("您已打了分了哦！", toast());
        assertEquals(1, count("POST /api/el/m2/movieScore"));

        // The warning button opens a confirm dialog, and confirming reports the error for film id
        // 3.
        vod.findViewById(R.id.mMovieWarningImage).performClick();
        idle();
        assertTrue(visibleTexts(vod).contains("影视播放有问题，反馈官方更新！"));
        shownDialog().findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> "上报错误成功！".equals(toast()));
        assertTrue(server.lastRequestBody("/api/el/m2/happenError").contains("\"id\":3"));
    }

    /**
     * J63: with a source card, news counts down the reading time; at three minutes (resumed from
     * the seconds read earlier today) the reward arrives and the news task is done.
     */
    @Test
    public void newsReadingRewardArrivesAfterThreeMinutes() {
        // Set-up: the user holds a source card (J29's exchange of the free card).
        server.callAs(PHONE, "/api/el/sms/updatePasswordCode", "{}");
        // The card exchange reuses the SMS code the previous call made the server issue, so the
        // two calls must run in this order.
        String card = server.callAs(PHONE, "/api/el/manor/coin", "{\"id\":1,\"smsCode\":\"" + server.lastSmsCode(PHONE)
                + "\",\"fourIdCard\":\"\",\"payPassWord\":\"123456\"}");
        assertTrue(card, card.startsWith("操作成功"));
        EntertainmentActivity hub = openHub();
        hub.findViewById(R.id.mNewsLayout).performClick();
        NewsActivity news = follow();
        // With the card held, a fresh day's countdown is shown as 179s before the screen is left.
        await(() -> visibleTexts(news).contains("179s"));
        back(hub);

        // The screen saves each second read; 178 s read earlier today leave 2 s (the timer is real time).
        MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS), 178);
        hub.findViewById(R.id.mNewsLayout).performClick();
        NewsActivity again = follow();
        // Once the counter reaches the end, the reward text shows and the red envelope layout is
        // hidden.
        await(() -> visibleTexts(again).contains("奖励已到账"));
        assertEquals(View.GONE, again.findViewById(R.id.mRedEnvelopesLayout).getVisibility());
        // The ticks after it claim nothing more.
        runFor(2000);
        assertEquals(1, count("POST /api/el/task/threeMinute"));
        String tasks = server.callAs(PHONE, "/api/el/task/tasks", "{}");
        // (?s) lets . match line breaks, and [^}]* keeps the status inside the same JSON object as
        // the news task's name.
        assertTrue(tasks, tasks.matches("(?s).*\"taskName\":\"阅读新闻\"[^}]*\"status\":true.*"));
    }

    // ------------------------------------------------------------------------------------------

    private static View decor(Activity activity) {
        // This is the root view that findText searches from.
        return activity.getWindow().getDecorView();
    }

    private static void tap(View view, float x) {
        // A down event and an up event are sent at the same time and x, with y fixed at 5 and no
        // move between them. The looper is then idled so the click's listeners run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }
}
