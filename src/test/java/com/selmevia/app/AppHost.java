package com.selmevia.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.login.LoginActivity;
import com.selmevia.app.ui.activity.login.SplashActivity;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentActivity;
import com.selmevia.server.BackendServer;
import com.tencent.mmkv.MMKV;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: the backend stand-in on a free loopback port, the app's host settings
 * pointed at it, a device that has what a phone has (a SIM operator, the reward sound), and the
 * steps a user takes: start the app from the launcher, follow the screen it opens, read what shows.
 * The launcher and the job tests build on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /** The backend stand-in's seed user. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "a123456";

    protected static BackendServer server;

    /** The screens opened so far, so that those the app finishes are destroyed as the system does. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        server.setHostProperties();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpDevice() {
        MMKV.defaultMMKV().clearAll();
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setSimOperatorName("中国移动");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.gain_score)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // The stand-in's movie episodes and live channels, each MEDIA_MS long.
        for (String url : server.mediaUrls()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
        }
    }

    /** How long each of the stand-in's media plays on the test device. */
    protected static final int MEDIA_MS = 60_000;

    /** Starts the app as the launcher does and runs it until it waits for the user. */
    protected SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return open(SplashActivity.class, intent);
    }

    /** From the start: accepts the agreement, logs in on LoginActivity and returns the main screen. */
    protected MainActivity loginToMain(String phone, String password) {
        launch();
        await(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.mAgreeTxt).performClick();
        idle();
        LoginActivity login = follow();
        this.<EditText>view(login, R.id.mPhoneEdt).setText(phone);
        this.<EditText>view(login, R.id.mPasswordEdt).setText(password);
        login.findViewById(R.id.mCommitBtn).performClick();
        await(login::isFinishing);
        MainActivity main = follow();
        // The main screen's first replies (and the pop-ups they bring) arrive before the user acts.
        awaitReplies();
        return main;
    }

    protected <V extends View> V view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app started no screen", next);
        try {
            return open((Class<A>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Hands the intent the app started last to the running screen of its class, as the system does
     * for a singleTask screen (MainActivity), and returns that screen.
     */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A deliver() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app started no screen", next);
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isFinishing()
                    && screen.get().getClass().getName().equals(next.getComponent().getClassName())) {
                screen.newIntent(next);
                idle();
                return (A) screen.get();
            }
        }
        throw new AssertionError("no running " + next.getComponent().getClassName());
    }

    /**
     * Closes the screens a test left open, so that what they registered (EventBus subscribers of
     * their fragments) does not answer the next test's events, and drops the screens it asked for
     * but nobody opened.
     */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).get().finish();
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Goes back to an earlier screen as the system does once the screens above it finish (or the
     * user presses Back on them): those pause, the earlier one resumes, then those are destroyed.
     */
    protected <A extends Activity> A back(A activity) {
        List<ActivityController<?>> left = new ArrayList<>();
        for (int i = screens.size() - 1; i >= 0 && screens.get(i).get() != activity; i--) {
            ActivityController<?> screen = screens.remove(i);
            screen.get().finish();
            left.add(screen.pause());
        }
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screen.pause().stop().restart().resume();
            }
        }
        // The screens left stop and are destroyed once the earlier one has resumed and the app is idle.
        awaitReplies();
        for (ActivityController<?> screen : left) {
            screen.stop().destroy();
        }
        idle();
        return activity;
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        for (ActivityController<?> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Runs the main looper for this much real time (replies and the app's timers run on other threads). */
    protected static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (replies come from the network thread). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request the app has sent so far has had its reply handled. */
    protected static void awaitReplies() {
        await(() -> com.hjq.http.EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** The dialog on top, or null. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Main → Mine tab → 娱乐. */
    protected EntertainmentActivity openHub() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        RecyclerView nav = view(main, R.id.rv_home_navigation);
        nav.measure(0, 0);
        nav.layout(0, 0, 1080, 150);
        nav.getChildAt(4).performClick();
        idle();
        main.findViewById(R.id.mMenuEntertainmentTxt).performClick();
        idle();
        return follow();
    }

    /** How many times the app has sent this request ("POST /api/..."). */
    protected static int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    /** Taps the title at this index in the tab strip (mTabLayout) under the view; the strip switches its pager. */
    protected static void tapTab(View root, int index) {
        List<View> titles = new ArrayList<>();
        titles(root.findViewById(R.id.mTabLayout), titles);
        titles.get(index).performClick();
        idle();
    }

    private static void titles(View view, List<View> titles) {
        if (view instanceof IPagerTitleView) {
            titles.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /** The texts a user sees: the screen's, then those of the dialogs over it. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
