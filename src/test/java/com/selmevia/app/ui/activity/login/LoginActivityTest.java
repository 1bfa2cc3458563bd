package com.selmevia.app.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hjq.gson.factory.GsonFactory;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J3: from the first start, after the agreement, a registered user logs in with the password and
 * again with an SMS code, and lands on the main screen with the login stored; the next start of
 * the app skips the login.
 */
public class LoginActivityTest extends AppHost {

    /** The stand-in's seeded user. */
    static final String PHONE = "13800000000";
    static final String PASSWORD = "a123456";

    /** Accepts the agreement on a first start and returns the login screen it opens. */
    private LoginActivity startAndAgree() {
        launch();
        await(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.mAgreeTxt).performClick();
        idle();
        return follow();
    }

    @Test
    public void passwordLoginChecksFieldsThenStoresLoginAndOpensMain() {
        LoginActivity login = startAndAgree();

        // Empty or malformed fields: a toast and nothing sent.
        submit(login, "", PASSWORD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "1380000000", PASSWORD);
        assertEquals(login.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        submit(login, PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("POST /api/el/user/keyLogin"));

        // A wrong password shows the server's message and stays.
        submit(login, PHONE, "wrong");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(MMKV.defaultMMKV().decodeString("login_info"));

        submit(login, PHONE, PASSWORD);
        awaitMain(login);
        assertLoginStored();

        // The next start goes straight to the main screen.
        launch();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void smsLoginWithTheCodeFromTheOutbox() {
        LoginActivity login = startAndAgree();
        login.findViewById(R.id.mSwitchTxt).performClick();
        this.<EditText>view(login, R.id.mPhoneEdt).setText(PHONE);

        login.findViewById(R.id.mCommitBtn).performClick();
        idle();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.mSendCodeView).performClick();
        await(() -> server.lastSmsCode(PHONE) != null
                && login.getString(R.string.common_code_send_hint).equals(ShadowToast.getTextOfLatestToast()));
        this.<EditText>view(login, R.id.mCodeEdt).setText(server.lastSmsCode(PHONE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.mCommitBtn).performClick();
        awaitMain(login);
        assertLoginStored();
    }

    private void submit(LoginActivity login, String phone, String password) {
        this.<EditText>view(login, R.id.mPhoneEdt).setText(phone);
        this.<EditText>view(login, R.id.mPasswordEdt).setText(password);
        // Lets the error state of the last tap run out, so the button takes the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.mCommitBtn).performClick();
        idle();
    }

    private static void awaitMain(LoginActivity login) {
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void assertLoginStored() {
        MMKV kv = MMKV.defaultMMKV();
        LoginInfoBean info = GsonFactory.getSingletonGson().fromJson(kv.decodeString("login_info"), LoginInfoBean.class);
        assertEquals(PHONE, info.getPhone());
        assertFalse(info.getToken().isEmpty());
        assertEquals(info.getToken(), kv.decodeString("token"));
        assertEquals(info.getRefreshToken(), kv.decodeString("refresh_token"));
        assertTrue(kv.decodeString("user_info").contains(info.getUserId()));
    }

    @SuppressWarnings("unchecked")
    private <V> V view(LoginActivity login, int id) {
        return (V) login.findViewById(id);
    }
}
