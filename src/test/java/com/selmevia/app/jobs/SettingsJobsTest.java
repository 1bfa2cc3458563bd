/*
 * Runs the settings jobs from a fresh login, opening settings through the Mine tab's settings
 * view. The tests check screen state, the server's recorded requests and MMKV, and use the
 * server's release call to switch the version the app sees, restoring it afterwards. Taps go
 * through AccountJobsTest.tap. List rows are laid out by item before they are clicked, and the
 * title bar is found by searching the view tree.
 */
package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.login.LoginActivity;
import com.selmevia.app.ui.activity.mine.setting.AboutUsActivity;
import com.selmevia.app.ui.activity.mine.setting.AgreementActivity;
import com.selmevia.app.ui.activity.mine.setting.SettingActivity;
import com.selmevia.app.ui.activity.mine.setting.UpdateAccountActivity;
import com.selmevia.app.ui.activity.mine.setting.UpdateNicknameActivity;
import com.selmevia.base.widget.layout.SettingLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Settings jobs from the start against the backend stand-in (Main → Mine → mSettingView):
 * J4 log out, J5 the update check (main screen and settings row), J6 housekeeping (cache, sound,
 * back twice to exit), J44 profile editing and J48 about us with the agreements.
 */
public class SettingsJobsTest extends AppHost {

    /** J4: logging out ends the session at the stand-in, closes every screen and opens the login. */
    @Test
    public void logOutClosesAllAndOpensLogin() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        SettingActivity settings = openSettings(main);
        // mCommitBtn here is the log-out button.
        tap(settings.findViewById(R.id.mCommitBtn));
        await(settings::isFinishing);
        // Every open screen is closed, main included, not only settings.
        assertTrue(main.isFinishing());
        assertTrue(server.requests().contains("POST /api/el/user/logout"));
        assertTrue(follow() instanceof LoginActivity);

        // The next launch asks for a login again.
        launch();
        // launch() starts the app again; this waits until it has started its first screen, which
        // must be the login.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(follow() instanceof LoginActivity);
    }

    /** J5: no dialog for the current version; a newer release shows the update dialog, forced when isForce is 0. */
    @Test
    public void updateDialogOnlyForANewerVersion() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        SettingActivity settings = openSettings(main);
        // Both the main screen and the settings screen post newVersion; waiting for two posts
        // means both checks have been answered before the dialog's absence is asserted.
        await(() -> server.requests().stream().filter("POST /api/el/system/newVersion"::equals).count() >= 2);
        idle();
        assertFalse(updateShown(settings));
        // With no newer release, the row shows only the current version.
        assertEquals("V1.0.0", rightText(settings, R.id.mUpdateLayout));
        tap(settings.findViewById(R.id.mUpdateLayout));
        assertFalse(updateShown(settings));

        // The finally block puts 1.0.0 back, so tests that run afterwards see no update.
        try {
            // The second argument is isForce: with 1 the close view is shown, and with 0 it is
            // hidden.
            server.releaseVersion("1.0.1", 1);
            // The next launch, logged in, goes straight to the main screen, which checks again.
            launch();
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            MainActivity next = follow();
            await(() -> updateShown(next));
            assertTrue(visibleTexts(next).contains("发现新版本：1.0.1"));
            assertTrue(updateDialog().findViewById(R.id.tv_update_close).isShown());

            server.releaseVersion("1.1.0", 0);
            // The newer release is published first and the dialog is then closed, so the settings
            // opened next see 1.1.0.
            updateDialog().findViewById(R.id.tv_update_close).performClick();
            SettingActivity again = openSettings(next);
            await(() -> "新版本 V1.1.0".equals(rightText(again, R.id.mUpdateLayout)));
            tap(again.findViewById(R.id.mUpdateLayout));
            assertTrue(visibleTexts(again).contains("发现新版本：1.1.0"));
            assertFalse(updateDialog().findViewById(R.id.tv_update_close).isShown());
        } finally {
            server.releaseVersion("1.0.0", 1);
        }
    }

    /** J6: clearing the cache empties it, the sound switch is kept, back twice quickly leaves the app. */
    @Test
    public void clearCacheSoundSwitchAndBackTwiceToExit() throws IOException {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        SettingActivity settings = openSettings(main);
        // A 4096-byte file is put in the cache directory so that clearing has something to remove.
        File cached = new File(settings.getCacheDir(), "image-cache.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        tap(settings.findViewById(R.id.mClearCacheLayout));
        assertFalse(cached.exists());
        // Once the cache is cleared, the row shows the size 0B.
        assertEquals("0B", rightText(settings, R.id.mClearCacheLayout));

        assertTrue(MMKV.defaultMMKV().decodeBool("audio_is_play", true));
        tap(settings.findViewById(R.id.mSwitchBtn));
        assertFalse(MMKV.defaultMMKV().decodeBool("audio_is_play", true));
        // The screen is reopened so the switch is tapped from the state read back from storage.
        settings.finish();
        SettingActivity reopened = openSettings(main);
        tap(reopened.findViewById(R.id.mSwitchBtn));
        // A default of false here means true can only come from the stored value.
        assertTrue(MMKV.defaultMMKV().decodeBool("audio_is_play", false));
        reopened.finish();
        idle();

        // Two presses far apart only warn; two close together leave.
        main.onBackPressed();
        // The first press only shows the exit hint.
        assertEquals(main.getString(R.string.home_exit_hint), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This press comes two seconds after the first, too late to exit, so it only warns again.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.isFinishing());
        // This press comes one second after the previous one, close enough to exit; 400 ms are
        // then run so the finish takes effect.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(main.isFinishing());
    }

    /** J44: avatar, nickname, area and sex edited and committed; the stand-in keeps them. */
    @Test
    public void editProfile() throws IOException {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        SettingActivity settings = openSettings(main);
        tap(settings.findViewById(R.id.mEditAccountLayout));
        UpdateAccountActivity account = follow();
        // rightText turns a null into "null", so both empty and "null" mean the nickname has not
        // loaded yet.
        await(() -> !rightText(account, R.id.mNickNameLayout).isEmpty() && !"null".equals(rightText(account, R.id.mNickNameLayout)));
        String oldNick = rightText(account, R.id.mNickNameLayout);
        // Before any edit the title bar has no right text; a null title reads as "null" and is
        // removed to compare as "".
        assertEquals("", String.valueOf(titleBar(account).getRightTitle()).replace("null", ""));

        // Nickname: its button is disabled while the field is empty.
        tap(account.findViewById(R.id.mNickNameLayout));
        UpdateNicknameActivity nick = follow();
        EditText field = nick.findViewById(R.id.mNickNameEdt);
        assertEquals(oldNick, field.getText().toString());
        field.setText("");
        idle();
        assertFalse(nick.findViewById(R.id.mCommitBtn).isEnabled());
        // A quote in the name comes back whole in the replies that carry it.
        field.setText("改过的\"名字\"");
        tap(nick.findViewById(R.id.mCommitBtn));
        assertTrue(nick.isFinishing());
        // The nickname screen's result code and intent are handed to the account screen as its
        // activity result, as happens when the finished screen returns.
        shadowOf(account).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        idle();
        assertEquals("改过的\"名字\"", rightText(account, R.id.mNickNameLayout));

        // Avatar.
        tap(account.findViewById(R.id.mHeadImgView));
        AccountJobsTest.pickImage(account);
        await(() -> server.requests().contains("POST /api/el/user/upLoadImg"));

        // Sex: 女 (position 0).
        tap(account.findViewById(R.id.mSexLayout));
        RecyclerView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_list);
        tap(item(sexes, 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm));
        // Sex is applied once the dialog is confirmed, and the request later carries it as 0.
        assertEquals("女", rightText(account, R.id.mSexLayout));

        // Area: 浙江省 → 杭州市 → 西湖区.
        tap(account.findViewById(R.id.mAddressLayout));
        RecyclerView places = ShadowDialog.getLatestDialog().findViewById(R.id.rv_address_list);
        // The three taps pick province, city and district in turn from the one list, each level
        // replacing the last.
        tap(item(places, 2));
        tap(item(places, 0));
        tap(item(places, 2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_address_save));
        // The three names are joined with underscores; the district is sent as countyId 330106.
        assertEquals("浙江省_杭州市_西湖区", rightText(account, R.id.mAddressLayout));

        TextView commit = titleBar(account).getRightView();
        // After the edits, the title bar's right view becomes the commit button.
        assertEquals(account.getString(R.string.common_step_commit), commit.getText().toString());
        tap(commit);
        await(() -> "更新成功".equals(toast()));
        String body = server.lastRequestBody("/api/el/user/updateUserInfo");
        // In the JSON body the quotes inside the nickname are escaped with backslashes; the avatar
        // is sent as its uploaded path.
        assertTrue(body, body.contains("\"nickName\":\"改过的\\\"名字\\\"\"") && body.contains("\"sex\":0")
                && body.contains("\"countyId\":330106") && body.contains("/upload/"));

        // Opened again, the screen shows what the stand-in kept.
        account.finish();
        // Reopening the screen loads the profile from the server again, so these values come from
        // what the server kept.
        tap(settings.findViewById(R.id.mEditAccountLayout));
        UpdateAccountActivity reopened = follow();
        await(() -> "改过的\"名字\"".equals(rightText(reopened, R.id.mNickNameLayout)));
        assertEquals("浙江省_杭州市_西湖区", rightText(reopened, R.id.mAddressLayout));
        assertEquals("女", rightText(reopened, R.id.mSexLayout));
    }

    /** J48: about us opens the user agreement and the privacy policy with the stand-in's texts. */
    @Test
    public void aboutUsOpensBothAgreements() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        SettingActivity settings = openSettings(main);
        tap(settings.findViewById(R.id.mAboutUsLayout));
        AboutUsActivity about = follow();

        tap(about.findViewById(R.id.mPrivacyAgreementLayout));
        AgreementActivity privacy = follow();
        // Each agreement screen takes its title from the row tapped, and its text is awaited
        // because it is loaded.
        assertEquals("隐私协议", privacy.getTitle().toString());
        await(() -> content(privacy).contains("我们仅收集提供服务所必需的信息"));

        tap(about.findViewById(R.id.mUserAgreementLayout));
        AgreementActivity user = follow();
        assertEquals("用户协议", user.getTitle().toString());
        await(() -> content(user).contains("注册即表示您同意"));
        // The two agreements show different texts, not the same one loaded twice.
        assertNotEquals(content(user), content(privacy));
    }

    // ---------------------------------------------------------------------------------------------

    /** Main → Mine → settings. */
    private SettingActivity openSettings(MainActivity main) {
        RecyclerView tabs = main.findViewById(R.id.rv_home_navigation);
        // Position 4 of the bottom navigation is the Mine tab that holds the settings view.
        tap(tabs.findViewHolderForAdapterPosition(4).itemView);
        tap(main.findViewById(R.id.mSettingView));
        return follow();
    }

    private static boolean updateShown(Activity screen) {
        // A prefix match, so any version number counts.
        return visibleTexts(screen).stream().anyMatch(t -> t.startsWith("发现新版本"));
    }

    /** The update dialog on screen. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The update dialog is picked out as the showing dialog that has a close view; it
            // throws if there is none.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_update_close) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no update dialog shown");
    }

    private static String content(Activity agreement) {
        return ((TextView) agreement.findViewById(R.id.mContentTxt)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        // Idles first so data just set reaches the adapter before layout. Height is AT_MOST 1920,
        // so a short list is only as tall as its rows.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TitleBar titleBar(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    private static TitleBar find(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = find(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    private static String rightText(Activity screen, int id) {
        // String.valueOf turns a null right text into "null", which callers compare against.
        return String.valueOf(((SettingLayout) screen.findViewById(id)).getRightText());
    }

    private static void tap(View view) {
        // Every tap in this class goes through AccountJobsTest.tap.
        AccountJobsTest.tap(view);
    }
}
