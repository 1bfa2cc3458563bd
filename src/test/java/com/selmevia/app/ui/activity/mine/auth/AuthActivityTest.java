/*
 * Logs in through the login screen's form, then submits the real-name form twice. A ten-character
 * ID number is refused before any request is sent. A full ID number with a WeChat name is then
 * sent, after which the screen finishes, starts the status screen and turns is_auth in MMKV true.
 * The login runs first because the form is meant for a logged-in user who is not yet verified.
 */
package com.selmevia.app.ui.activity.mine.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ui.activity.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J41: a logged-in user who is not verified submits the real-name form; the stand-in records it,
 * the app stores is_auth and shows the status screen.
 */
public class AuthActivityTest extends AppHost {

    @Test
    public void submitsTheFormStoresIsAuthAndShowsTheStatus() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mPhoneEdt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.mPasswordEdt)).setText("a123456");
        login.findViewById(R.id.mCommitBtn).performClick();
        await(login::isFinishing);
        // With a default of false, this also passes when the key was never written, so the true
        // read at the end can only come from the submit.
        assertFalse(MMKV.defaultMMKV().decodeBool("is_auth", false));

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        text(auth, R.id.mNameEdt, "张三");
        // Ten characters, fewer than the 18 of a full ID number, so the form's own check rejects
        // it.
        text(auth, R.id.mIdCardEdt, "1101011990");
        auth.findViewById(R.id.mCommitBtn).performClick();
        idle();
        assertEquals(auth.getString(R.string.screen_auth_idcard_error), ShadowToast.getTextOfLatestToast());
        // The absence of the realAuth entry in the recorded requests shows that the check runs
        // before anything is sent.
        assertFalse(server.requests().contains("POST /api/el/user/realAuth"));

        // Eighteen characters ending in X, the form the check accepts.
        text(auth, R.id.mIdCardEdt, "11010119900307001X");
        text(auth, R.id.mWechatNameEdt, "微信张三");
        // Lets the error state of the last tap run out, so the button takes the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        auth.findViewById(R.id.mCommitBtn).performClick();
        // Finishing is the sign that the submit went through. The started intent and the stored
        // flag are read only after it.
        await(auth::isFinishing);
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(AuthStatusActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MMKV.defaultMMKV().decodeBool("is_auth", false));
        // The recorded body must carry the ID number exactly as typed.
        assertTrue(server.lastRequestBody("/api/el/user/realAuth").contains("11010119900307001X"));
    }

    private static void text(AuthActivity auth, int id, String text) {
        ((EditText) auth.findViewById(id)).setText(text);
    }
}
