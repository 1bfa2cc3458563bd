package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.config.MMkvConfig;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.activity.task.ChargeActivity;
import com.selmevia.app.ui.activity.task.EatActivity;
import com.selmevia.app.ui.activity.task.GetupActivity;
import com.selmevia.app.ui.activity.task.SignActivity;
import com.selmevia.app.ui.activity.task.SleepActivity;
import com.selmevia.app.ui.fragment.TaskFragment;
import com.selmevia.app.ui.fragment.VideoFragment;
import com.selmevia.app.widget.PowerView;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.TimeZone;

/**
 * The Task tab (J49) and its tasks, each from the start (login, Task tab, the task's row): the
 * sign-in calendar (J50), the get-up check-in (J51), the sleep (J52), meal (J53) and charging
 * (J54) rewards; the Video tab's reading/watching timers and red envelopes (J55) and the games
 * (J56). The phone's clock is chosen through its time-zone setting, inside and outside each
 * task's window; the battery through the system's battery broadcasts.
 */
public class TaskJobsTest extends AppHost {

    private static final TimeZone PHONE_ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(PHONE_ZONE);
    }

    /** J49 + J50: the list with its labels and counter; a sign-in marks the day, on two days. */
    @Test
    public void taskListAndSignInMarkTheDay() {
        clockAt(0, 21);
        MainActivity main = login("13800001001");
        taskTab(main);
        assertEquals("0/5", this.<TextView>view(main, R.id.mTaskNumberTxt).getText().toString());
        assertEquals("去完成", button(main, "签到").getText().toString());
        assertEquals("看视频", button(main, "视频").getText().toString());
        assertEquals("看新闻", button(main, "新闻").getText().toString());
        assertEquals("玩游戏", button(main, "游戏").getText().toString());
        assertEquals("去邀请", button(main, "邀请").getText().toString());

        // Below five finished tasks, the task area opens the Video tab's 快手 page.
        main.findViewById(R.id.mTaskLayout).performClick();
        assertEquals(main, deliver());
        assertEquals(2, this.<ViewPager>view(main, R.id.vp_home_pager).getCurrentItem());
        taskTab(main);

        button(main, "签到").performClick();
        SignActivity sign = follow();
        LocalDate today = LocalDate.now();
        TextView month = view(sign, R.id.mMonthTxt);
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", month.getText().toString());
        await(() -> "0".equals(text(sign, R.id.mDayNumTxt)));
        Button signButton = view(sign, R.id.mSignBtn);
        assertTrue(signButton.isEnabled());

        signButton.performClick();
        await(() -> rewardDialog() != null);
        assertTrue(server.requests().contains("POST /api/el/task/signIn"));
        await(() -> "1".equals(text(sign, R.id.mDayNumTxt)) && !signButton.isEnabled() && signed(sign, today.getDayOfMonth()));
        rewardDialog().findViewById(R.id.btnClose).performClick();
        idle();
        assertNull(rewardDialog());

        sign.findViewById(R.id.mPreviousView).performClick();
        LocalDate previous = today.minusMonths(1);
        assertEquals(previous.getYear() + "年" + previous.getMonthValue() + "月", month.getText().toString());
        sign.findViewById(R.id.mNextView).performClick();
        sign.findViewById(R.id.mNextView).performClick();
        LocalDate next = today.plusMonths(1);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", month.getText().toString());

        back(main);
        await(() -> "已完成".equals(button(main, "签到").getText().toString()));

        // The next day (the phone's clock a day on) the button is free again and the run grows to 2.
        clockAt(1, 3);
        button(main, "签到").performClick();
        SignActivity nextDay = follow();
        await(() -> "1".equals(text(nextDay, R.id.mDayNumTxt)));
        assertTrue(this.<Button>view(nextDay, R.id.mSignBtn).isEnabled());
        nextDay.findViewById(R.id.mSignBtn).performClick();
        await(() -> "2".equals(text(nextDay, R.id.mDayNumTxt)) && signed(nextDay, LocalDate.now().getDayOfMonth()));
        assertFalse(this.<Button>view(nextDay, R.id.mSignBtn).isEnabled());
    }

    /** J51: outside 6–8 o'clock the button counts down to 6:00; inside, one check-in a day. */
    @Test
    public void getUpChecksInOnlyInItsWindow() {
        clockAt(0, 10);
        MainActivity main = login("13800001002");
        taskTab(main);
        button(main, "起床").performClick();
        GetupActivity late = follow();
        Button lateButton = view(late, R.id.mBtn);
        assertFalse(lateButton.isEnabled());
        assertTrue(lateButton.getText().toString(), lateButton.getText().toString().matches("距离下次打卡19:(29|30):\\d\\d"));
        back(main);

        clockAt(0, 7);
        button(main, "起床").performClick();
        GetupActivity getup = follow();
        Button checkIn = view(getup, R.id.mBtn);
        await(() -> this.<RecyclerView>view(getup, R.id.mRecyclerView).getAdapter().getItemCount() == 7);
        assertTrue(checkIn.isEnabled());
        assertEquals("打卡", checkIn.getText().toString());
        checkIn.performClick();
        await(() -> rewardDialog() != null);
        assertTrue(server.lastRequestBody("/api/el/task/getUp").contains("\"number\":1"));
        assertFalse(checkIn.isEnabled());
        assertTrue(checkIn.getText().toString(), checkIn.getText().toString().matches("距离下次打卡22:(29|30):\\d\\d"));
        back(main);
        await(() -> "已完成".equals(button(main, "起床").getText().toString()));
    }

    /** J52: by day the button counts down to 20:00; at night one bubble per sleep reward left. */
    @Test
    public void sleepRewardsOnlyAtNight() {
        clockAt(0, 14);
        MainActivity main = login("13800001003");
        taskTab(main);
        button(main, "睡眠").performClick();
        SleepActivity day = follow();
        Button dayButton = view(day, R.id.mBtn);
        await(() -> dayButton.getText().toString().endsWith("后可可开启"));
        assertTrue(dayButton.getText().toString(), dayButton.getText().toString().matches("05:(29|30):\\d\\d 后可可开启"));
        assertFalse(dayButton.isEnabled());
        assertEquals(0, this.<PowerView>view(day, R.id.mTaskPower).getChildCount());
        back(main);

        clockAt(0, 21);
        button(main, "睡眠").performClick();
        SleepActivity night = follow();
        Button claim = view(night, R.id.mBtn);
        PowerView bubbles = view(night, R.id.mTaskPower);
        await(() -> bubbles.getChildCount() == 2);
        assertTrue(claim.isEnabled());
        assertEquals("领取", claim.getText().toString());
        bubbles.getChildAt(0).performClick();
        await(() -> rewardDialog() != null && bubbles.getChildCount() == 1);
        rewardDialog().dismiss();
        claim.performClick();
        await(() -> rewardDialog() != null && bubbles.getChildCount() == 0);
        assertEquals(2, count("POST /api/el/task/sleep"));
        back(main);
        await(() -> "已完成".equals(button(main, "睡眠").getText().toString()));
    }

    /** J53: between meals a countdown to the next; in a meal's window one "+3" bubble, once. */
    @Test
    public void mealRewardsInTheirWindows() {
        clockAt(0, 14);
        MainActivity main = login("13800001004");
        taskTab(main);
        button(main, "吃饭").performClick();
        EatActivity afternoon = follow();
        assertTrue(text(afternoon, R.id.mTimeTxt), text(afternoon, R.id.mTimeTxt).matches("03:(29|30):\\d\\d 后可领取"));
        assertEquals(0, this.<PowerView>view(afternoon, R.id.mTaskPower).getChildCount());
        back(main);

        clockAt(0, 12);
        button(main, "吃饭").performClick();
        EatActivity lunch = follow();
        PowerView bubbles = view(lunch, R.id.mTaskPower);
        assertEquals(1, bubbles.getChildCount());
        assertEquals("+3", ((TextView) bubbles.getChildAt(0)).getText().toString());
        bubbles.getChildAt(0).performClick();
        await(() -> rewardDialog() != null);
        assertEquals("+3", ((TextView) rewardDialog().findViewById(R.id.mIntegralNumTxt)).getText().toString());
        assertEquals(0, bubbles.getChildCount());
        assertTrue(text(lunch, R.id.mTimeTxt), text(lunch, R.id.mTimeTxt).matches("05:(29|30):\\d\\d 后可领取"));
        assertEquals(1, count("POST /api/el/task/eat"));
        back(main);

        // Lunch claimed: the window offers no second bubble.
        button(main, "吃饭").performClick();
        EatActivity again = follow();
        assertEquals(0, this.<PowerView>view(again, R.id.mTaskPower).getChildCount());
        assertTrue(text(again, R.id.mTimeTxt).endsWith("后可领取"));
    }

    /** J54: the battery as the phone reports it: charging from 40% to 43% gives three bubbles. */
    @Test
    public void chargingGainsBubbles() {
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
        MainActivity main = login("13800001005");
        taskTab(main);
        button(main, "充电").performClick();
        ChargeActivity charge = follow();
        Button level = view(charge, R.id.mBtn);
        PowerView bubbles = view(charge, R.id.mTaskPower);
        assertEquals("当前电量40%", level.getText().toString());

        battery(40, BatteryManager.BATTERY_STATUS_CHARGING);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals("充电中, 当前电量40%", level.getText().toString());
        assertEquals(0, bubbles.getChildCount());
        battery(43, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("充电中, 当前电量43%", level.getText().toString());
        assertEquals(3, bubbles.getChildCount());

        bubbles.getChildAt(0).performClick();
        await(() -> rewardDialog() != null);
        assertEquals(1, count("POST /api/el/task/recharge"));
        back(main);
        await(() -> "已完成".equals(button(main, "充电").getText().toString()));
    }

    /**
     * J55, news and video: with a source card the timers run from the progress the app kept
     * (177 s read, 598 s watched today) to the reward. The next day's reading starts again at 180 s.
     */
    @Test
    public void newsAndVideoTimersReward() {
        clockAt(0, 21);
        withCard("13800001006");
        envelopesClaimed("13800001006", 5);
        MainActivity carded = login("13800001006");
        // After 视频 → 快手 → 短剧 → 游戏 → 资讯 one timer runs: the news countdown drops one a second.
        carded.<RecyclerView>findViewById(R.id.rv_home_navigation).getChildAt(2).performClick();
        ViewPager pages = videoTab(carded).findViewById(R.id.mPagerView);
        for (int page : new int[]{1, 2, 3, 4, 0}) {
            pages.setCurrentItem(page);
            awaitReplies();
        }
        TextView news = videoTab(carded).findViewById(R.id.mSpeedProgressTxt);
        await(() -> news.getText().toString().matches("1\\d\\ds"));
        // The reading countdown's envelope is no 快手 envelope (all five used today): a tap does nothing.
        videoTab(carded).findViewById(R.id.mRedEnvelopesLayout).performClick();
        idle();
        assertNull(shownDialog());
        int from = Integer.parseInt(news.getText().toString().replace("s", ""));
        runFor(4000);
        int fell = from - Integer.parseInt(news.getText().toString().replace("s", ""));
        assertTrue("fell " + fell + " s in 4 s", fell >= 2 && fell <= 5);
        // On the 短剧 page the reading time stands still.
        tapTab(videoTab(carded), 3);
        int read = MMKV.defaultMMKV().decodeInt(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS));
        runFor(2500);
        assertEquals(read, MMKV.defaultMMKV().decodeInt(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS)));

        // A day on, with the card seen again on the Source tab, today's reading starts afresh.
        clockAt(1, 3);
        carded.<RecyclerView>findViewById(R.id.rv_home_navigation).getChildAt(1).performClick();
        awaitReplies();
        taskTab(carded);
        button(carded, "新闻").performClick();
        deliver();
        String before = news.getText().toString();
        await(() -> !before.equals(news.getText().toString()));
        assertTrue(news.getText() + " after " + before,
                MMKV.defaultMMKV().decodeInt(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS)) < read);

        taskTab(carded);
        MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_NEWS), 177);
        MMKV.defaultMMKV().encode(MMkvConfig.userDayKey(MMkvConfig.TASK_VIDEO), 598);
        button(carded, "新闻").performClick();
        deliver();
        View envelope = videoTab(carded).findViewById(R.id.mRedEnvelopesLayout);
        TextView left = videoTab(carded).findViewById(R.id.mSpeedProgressTxt);
        await(() -> envelope.getVisibility() == View.VISIBLE && left.getText().toString().matches("[1-3]s"));
        await(() -> visibleTexts(carded).contains("奖励已到账"));
        assertTrue(server.lastRequestBody("/api/el/task/threeMinute").contains("\"id\":2"));
        assertEquals(View.GONE, envelope.getVisibility());
        shownDialog().dismiss();

        taskTab(carded);
        await(() -> "已完成".equals(button(carded, "新闻").getText().toString()));
        button(carded, "视频").performClick();
        deliver();
        assertEquals(1, videoPage(carded));
        await(() -> visibleTexts(carded).contains("奖励已到账"));
        assertTrue(server.lastRequestBody("/api/el/task/threeMinute").contains("\"id\":1"));
        taskTab(carded);
        await(() -> "已完成".equals(button(carded, "视频").getText().toString()));
    }

    /**
     * J55, 快手 page, and J49's finished day: each red envelope, once 30 s of videos have played, is
     * a reward ad and one of the five a day; without a SIM the operator notice shows instead. At 5/5
     * the task area says so.
     */
    @Test
    public void redEnvelopesUpToFiveADay() {
        withCard("13800001008");
        envelopesClaimed("13800001008", 4);
        MainActivity main = login("13800001008");
        RecyclerView bar = main.findViewById(R.id.rv_home_navigation);
        bar.getChildAt(2).performClick();
        View video = videoTab(main);
        TextView number = video.findViewById(R.id.mSpeedNumberTxt);
        View envelope = video.findViewById(R.id.mRedEnvelopesLayout);
        await(() -> "4/5".equals(number.getText().toString()) && envelope.getVisibility() == View.VISIBLE);
        assertEquals(2, videoPage(main));
        // The page's video plays: 5 s of it count (29s … 25s), then the count waits for the next video.
        TextView left = video.findViewById(R.id.mSpeedProgressTxt);
        await(() -> "25s".equals(left.getText().toString()));
        runFor(2000);
        assertEquals("25s", left.getText().toString());
        // Through the tab strip: 视频 counts for 7 s, then back on 快手 a new video plays, so 5 s count again.
        tapTab(video, 1);
        runFor(7000);
        tapTab(video, 2);
        await(() -> "20s".equals(left.getText().toString()));
        runFor(2000);
        assertEquals("20s", left.getText().toString());
        // Before the 30 s are reached the envelope pays nothing.
        envelope.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitReplies();
        assertEquals(0, count("POST /api/el/manor/getIntegral"));
        for (String goal : new String[]{"15s", "10s", "5s", "领取"}) {
            tapTab(video, 3);
            tapTab(video, 2);
            await(() -> goal.equals(left.getText().toString()));
        }

        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("");
        envelope.performClick();
        idle();
        assertTrue(visibleTexts(main).contains("未检测到SIM卡，请插入SIM卡后重试"));
        shownDialog().dismiss();
        shadowOf(telephony).setSimOperator("46000");
        assertEquals(0, count("POST /api/el/manor/getIntegral"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        envelope.performClick();
        await(() -> "5/5".equals(number.getText().toString()));
        assertEquals(1, count("POST /api/el/manor/getIntegral"));
        assertEquals(View.GONE, envelope.getVisibility());

        taskTab(main);
        await(() -> "5/5".equals(text(main, R.id.mTaskNumberTxt)));
        main.findViewById(R.id.mTaskLayout).performClick();
        idle();
        assertTrue(visibleTexts(main).contains("今日任务已完成"));
    }

    /**
     * J56: the Video tab's 游戏 page is the game service's list; the entertainment hub's classic
     * games open the game site with the user's token. J55's check: without a source card the
     * Video tab runs no reward timer.
     */
    @Test
    public void gamesOpenTheGameSiteWithTheToken() {
        MainActivity main = login("13800001009");
        RecyclerView bar = main.findViewById(R.id.rv_home_navigation);
        bar.getChildAt(2).performClick();
        idle();
        ViewPager pages = videoTab(main).findViewById(R.id.mPagerView);
        for (int page = 2; page >= 0; page--) {
            pages.setCurrentItem(page);
            await(() -> server.requests().contains("POST /api/el/manor/checkStatus"));
            assertEquals(View.GONE, videoTab(main).findViewById(R.id.mRedEnvelopesLayout).getVisibility());
        }
        pages.setCurrentItem(4);
        idle();
        assertEquals("WebViewFragment", ((FragmentPagerAdapter) pages.getAdapter()).getItem(4).getClass().getSimpleName());

        bar.getChildAt(4).performClick();
        idle();
        main.findViewById(R.id.mMenuEntertainmentTxt).performClick();
        Activity hub = follow();
        hub.findViewById(R.id.mClassicGameTxt).performClick();
        BrowserActivity game = follow();
        String url = shadowOf(this.<WebView>view(game, R.id.wv_browser_view)).getLastLoadedUrl();
        String token = MMKV.defaultMMKV().decodeString("token", "");
        assertFalse(token.isEmpty());
        assertTrue(url, url.startsWith("https://m.25wanwan.com/?") && url.endsWith("&code=" + token));
    }

    // ------------------------------------------------------------------------------------------

    /** The phone's date of the last day-0 clock, in days since the epoch. */
    private static long dayZero;

    /**
     * Sets the phone's time zone so that its clock reads hour:30 now: day 0 on the date where that
     * time lies within 12 h of UTC's, day 1 on the date after the last day 0. The backend stand-in
     * runs in the same zone; java.time takes offsets of at most 18 h either way.
     */
    private static void clockAt(int day, int hour) {
        long utcMinute = Instant.now().getEpochSecond() / 60;
        long phoneMinute = (day == 0 ? Math.floorDiv(utcMinute, 1440) : dayZero + day) * 1440 + hour * 60 + 30;
        if (day == 0) {
            if (phoneMinute - utcMinute > 720) {
                phoneMinute -= 1440;
            } else if (phoneMinute - utcMinute < -720) {
                phoneMinute += 1440;
            }
            dayZero = Math.floorDiv(phoneMinute, 1440);
        }
        int offset = (int) (phoneMinute - utcMinute);
        if (offset == 0) {
            offset = 1;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** A new user (registered on the stand-in) logged in from the start. */
    private MainActivity login(String phone) {
        server.trader(phone, PASSWORD, 0, false);
        return loginToMain(phone, PASSWORD);
    }

    private static void taskTab(MainActivity main) {
        RecyclerView bar = main.findViewById(R.id.rv_home_navigation);
        bar.getChildAt(3).performClick();
        idle();
        await(() -> taskList(main).getAdapter().getItemCount() > 0);
    }

    /** The Task tab's list. */
    private static RecyclerView taskList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                return fragment.requireView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError("no task tab");
    }

    /** The task list's row whose name holds the word, scrolled into view. */
    private static View row(MainActivity main, String word) {
        RecyclerView list = taskList(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && ((TextView) holder.itemView.findViewById(R.id.mTitleTxt)).getText().toString().contains(word)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static Button button(MainActivity main, String word) {
        View row = row(main, word);
        assertNotNull("no task " + word, row);
        return row.findViewById(R.id.mBtn);
    }

    /** Gives the user (created on the stand-in) the free source card, so task timers run. */
    private static String withCard(String phone) {
        server.trader(phone, PASSWORD, 0, false);
        server.callAs(phone, "/api/el/sms/sendCoin", "{}");
        String reply = server.callAs(phone, "/api/el/manor/coin", "{\"id\":1,\"smsCode\":\"" + server.lastSmsCode(phone)
                + "\",\"payPassWord\":\"123456\",\"fourIdCard\":\"" + phone.substring(7) + "\"}");
        assertTrue(reply, reply.startsWith("操作成功"));
        return phone;
    }

    /** Claims the user's 快手 envelopes of today on the stand-in, as earlier plays would have. */
    private static void envelopesClaimed(String phone, int times) {
        for (int done = 1; done <= times; done++) {
            assertTrue(server.callAs(phone, "/api/el/manor/getIntegral", "{}").startsWith("操作成功"));
        }
    }

    private static View videoTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no video tab");
    }

    private static int videoPage(MainActivity main) {
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
        return ((ViewPager) videoTab(main).findViewById(R.id.mPagerView)).getCurrentItem();
    }

    /** The phone's battery report (sticky, as the system keeps it). */
    private static void battery(int level, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        idle();
    }

    /** The shown TaskReceiveSucDialog, or null. */
    private static Dialog rewardDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.mIntegralNumTxt) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the calendar's cell of the day carries the signed background. */
    private static boolean signed(SignActivity sign, int day) {
        RecyclerView calendar = sign.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView cell = calendar.getChildAt(i).findViewById(R.id.tvDay);
            if (String.valueOf(day).equals(cell.getText().toString())) {
                return shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.shap_task_calendar_sign;
            }
        }
        throw new AssertionError("no cell for day " + day);
    }
}
