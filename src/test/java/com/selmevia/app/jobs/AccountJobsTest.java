package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.gson.factory.GsonFactory;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.login.GuideActivity;
import com.selmevia.app.ui.activity.login.LoginActivity;
import com.selmevia.app.ui.activity.login.RegisterStepOneActivity;
import com.selmevia.app.ui.activity.login.RegisterStepTwoActivity;
import com.selmevia.app.ui.activity.login.RegisterSuccessActivity;
import com.selmevia.app.ui.activity.login.SplashActivity;
import com.selmevia.app.ui.activity.mine.setting.AccountSafeActivity;
import com.selmevia.app.ui.activity.mine.setting.AgreementActivity;
import com.selmevia.app.ui.activity.mine.setting.SettingActivity;
import com.selmevia.app.ui.activity.mine.setting.UpdateLoginPasswordActivity;
import com.selmevia.app.ui.activity.mine.setting.UpdatePhoneOneActivity;
import com.selmevia.app.ui.activity.mine.setting.UpdatePhoneTweActivity;
import com.selmevia.app.ui.activity.mine.setting.UpdateTransactionPasswordActivity;
import com.selmevia.base.widget.layout.SettingLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Launch and account jobs from the start against the backend stand-in: J1 (declining the
 * agreement, its links), J2 (registering a new user and logging in with it), J45 to J47 (login
 * password, trade password and phone number through Mine → settings → account safety), and the
 * guide screen that nothing in the app starts.
 */
public class AccountJobsTest extends AppHost {

    /** J1: declining closes the app and asks again next launch; a link shows the agreement's text. */
    @Test
    public void declineClosesAndAsksAgainThenAgreementLinkOpensItsText() {
        SplashActivity splash = launch();
        await(() -> shownDialog() != null);
        Dialog first = shownDialog();
        first.findViewById(R.id.mCancelTxt).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(MMKV.defaultMMKV().decodeBool("read_agreement"));

        launch();
        await(() -> shownDialog() != null && shownDialog() != first);
        TextView rule = shownDialog().findViewById(R.id.mRuleTxt);
        ClickableSpan[] links = ((Spanned) rule.getText()).getSpans(0, rule.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(rule);
        AgreementActivity agreement = follow();
        assertEquals("用户协议", agreement.getTitle().toString());
        await(() -> this.<TextView>view(agreement, R.id.mContentTxt).getText().toString().contains("注册即表示您同意"));
        assertTrue(server.lastRequestBody("/api/front/article/info").contains("4"));
    }

    /** J2: a new phone registers with the code from the outbox, invite code 888888 and an avatar, then logs in. */
    @Test
    public void registerNewUserInTwoStepsThenLogInWithIt() throws IOException {
        String phone = "13912340002";
        LoginActivity login = agreeToLogin();
        login.findViewById(R.id.mRegisterTxt).performClick();
        RegisterStepOneActivity one = follow();
        View commit = one.findViewById(R.id.mCommitBtn);

        // A phone that is not 11 characters: toast, no code sent; commit waits for all three fields.
        type(one, R.id.mPhoneEdt, "1391234000");
        tap(one.findViewById(R.id.mSendCodeView));
        assertEquals(one.getString(R.string.common_phone_input_error), toast());
        assertFalse(server.requests().contains("POST /api/el/sms/sendRegisterCode"));
        assertFalse(commit.isEnabled());

        type(one, R.id.mPhoneEdt, phone);
        tap(one.findViewById(R.id.mSendCodeView));
        await(() -> server.lastSmsCode(phone) != null);
        type(one, R.id.mCodeEdt, server.lastSmsCode(phone));
        // An unknown inviter: the server's message, and step one stays.
        type(one, R.id.mUuidEdt, "000001");
        assertTrue(commit.isEnabled());
        tap(one.findViewById(R.id.mCommitBtn));
        await(() -> "邀请码不存在".equals(toast()));
        assertNull(shadowOf(one).peekNextStartedActivity());

        type(one, R.id.mUuidEdt, "888888");
        tap(one.findViewById(R.id.mCommitBtn));
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        RegisterStepTwoActivity two = follow();

        // The avatar, picked and cropped, is uploaded at once.
        two.findViewById(R.id.mAvatarView).performClick();
        pickImage(two);
        await(() -> server.requests().contains("POST /api/el/user/upLoadImg"));

        View commitTwo = two.findViewById(R.id.mCommitBtn);
        type(two, R.id.mNickNameEdt, "新来的");
        type(two, R.id.mRegisterPassword1Edt, "n123456");
        assertFalse(commitTwo.isEnabled());
        type(two, R.id.mRegisterPassword2Edt, "n123457");
        tap(two.findViewById(R.id.mCommitBtn));
        assertEquals(two.getString(R.string.common_password_input_unlike), toast());
        assertFalse(server.requests().contains("POST /api/el/user/register"));

        type(two, R.id.mRegisterPassword2Edt, "n123456");
        tap(two.findViewById(R.id.mCommitBtn));
        await(() -> shadowOf(two).peekNextStartedActivity() != null);
        String body = server.lastRequestBody("/api/el/user/register");
        assertTrue(body, body.contains("\"phone\":\"" + phone + "\"") && body.contains("\"referrer\":\"888888\"")
                && body.contains("/upload/") && body.contains("\"simOperator\""));

        RegisterSuccessActivity success = follow();
        tap(success.findViewById(R.id.mCommitBtn));
        assertTrue(success.isFinishing());
        LoginActivity again = follow();
        // The countdown stopped with the tap: 5 s on, the same login page is open with what was typed.
        type(again, R.id.mPhoneEdt, phone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        MainActivity main = logIn(again, phone, "n123456");
        assertEquals(phone, loginInfo().getPhone());
        assertFalse(main.isFinishing());
    }

    /** J45: the login password changes with an SMS code; the new one logs in, then it is set back. */
    @Test
    public void changeLoginPasswordThenLogInWithTheNewOne() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        UpdateLoginPasswordActivity screen = openAccountSafe(main, R.id.mLoginLayout);
        assertEquals("138****0000", rightText(screen, R.id.mLoginLayout));

        // Mistakes: passwords that differ, then a short one; nothing is sent.
        fillPasswords(screen, "b654321", "b654322", "000000");
        assertEquals(screen.getString(R.string.common_password_input_unlike), toast());
        fillPasswords(screen, "b6543", "b6543", "000000");
        assertEquals("请输入6~18登录密码", toast());
        assertFalse(server.requests().contains("POST /api/el/user/updatePassword"));

        changeLoginPassword(screen, "b654321");
        main = logIn(logOut(), PHONE, "b654321");

        changeLoginPassword(openAccountSafe(main, R.id.mLoginLayout), PASSWORD);
        logIn(logOut(), PHONE, PASSWORD);
    }

    /** J46: the trade password changes with an SMS code (and is set back with another). */
    @Test
    public void changeTradePassword() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        UpdateTransactionPasswordActivity screen = openAccountSafe(main, R.id.mTransactionLayout);

        fillPasswords(screen, "65432", "65432", "000000");
        assertEquals("请输入6位交易密码", toast());
        fillPasswords(screen, "654321", "654320", "000000");
        assertEquals(screen.getString(R.string.common_password_input_unlike), toast());
        assertFalse(server.requests().contains("POST /api/el/user/updatePayPassword"));

        for (String password : new String[]{"654321", "123456"}) {
            UpdateTransactionPasswordActivity current = screen != null ? screen : openAccountSafe(main, R.id.mTransactionLayout);
            tap(current.findViewById(R.id.mSendCodeView));
            await(() -> current.getString(R.string.common_code_send_hint).equals(toast()));
            fillPasswords(current, password, password, server.lastSmsCode(PHONE));
            await(current::isFinishing);
            assertEquals(current.getString(R.string.common_update_success), toast());
            assertTrue(server.lastRequestBody("/api/el/user/updatePayPassword").contains("\"password\":\"" + password + "\""));
            screen = null;
        }
    }

    /** J47: the phone changes in two steps (code to the old number, then to the new one); the new one logs in. */
    @Test
    public void changePhoneInTwoStepsThenLogInWithTheNewNumber() {
        String newPhone = "13900000047";
        MainActivity main = loginToMain(PHONE, PASSWORD);
        UpdatePhoneOneActivity one = openAccountSafe(main, R.id.mPhoneLayout);
        assertEquals("138****0000", rightText(one, R.id.mLoginLayout));

        type(one, R.id.mSmsCodeEdt, "123");
        tap(one.findViewById(R.id.mCommitBtn));
        assertEquals(one.getString(R.string.common_code_error_hint), toast());
        assertFalse(server.requests().contains("POST /api/el/sms/cUmCode"));

        UpdatePhoneTweActivity two = phoneStepOne(one, PHONE);
        type(two, R.id.mResetPhoneEdt, "139000000");
        tap(two.findViewById(R.id.mSendCodeView));
        assertEquals(two.getString(R.string.common_phone_input_error), toast());
        assertFalse(server.requests().contains("POST /api/el/sms/updateNewMobileCode"));
        AccountSafeActivity safe = phoneStepTwo(two, newPhone);

        // The stored login follows: the next change shows (and sends its code to) the new number.
        assertEquals(newPhone, loginInfo().getPhone());
        tap(safe.findViewById(R.id.mPhoneLayout));
        UpdatePhoneOneActivity next = follow();
        assertEquals("139****0047", rightText(next, R.id.mLoginLayout));
        next.finish();

        main = logIn(logOut(), newPhone, PASSWORD);
        // And back to the first number.
        phoneStepTwo(phoneStepOne(openAccountSafe(main, R.id.mPhoneLayout), newPhone), PHONE);
        assertEquals(PHONE, loginInfo().getPhone());
    }

    /** The guide screen (started by nothing in the app) builds and its button leads to the login. */
    @Test
    public void guideIsStartableAndLeadsToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        guide.findViewById(R.id.btn_guide_complete).performClick();
        idle();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---------------------------------------------------------------------------------------------

    private LoginActivity agreeToLogin() {
        launch();
        await(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.mAgreeTxt).performClick();
        idle();
        return follow();
    }

    /** Main → Mine → settings → account safety → the given row, and the screen it opens. */
    private <A extends Activity> A openAccountSafe(MainActivity main, int row) {
        SettingActivity settings = openSettings(main);
        tap(settings.findViewById(R.id.mAccountSafetLayout));
        AccountSafeActivity safe = follow();
        tap(safe.findViewById(row));
        return follow();
    }

    /** Main → Mine → settings. */
    private SettingActivity openSettings(MainActivity main) {
        RecyclerView tabs = main.findViewById(R.id.rv_home_navigation);
        tap(tabs.findViewHolderForAdapterPosition(4).itemView);
        tap(main.findViewById(R.id.mSettingView));
        return follow();
    }

    /** From the main screen last reached: settings → log out, and the login screen that opens. */
    private LoginActivity logOut() {
        SettingActivity settings = openSettings(currentMain);
        tap(settings.findViewById(R.id.mCommitBtn));
        await(settings::isFinishing);
        return follow();
    }

    private MainActivity currentMain;

    private MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.mPhoneEdt, phone);
        type(login, R.id.mPasswordEdt, password);
        tap(login.findViewById(R.id.mCommitBtn));
        await(login::isFinishing);
        currentMain = follow();
        return currentMain;
    }

    @Override
    protected MainActivity loginToMain(String phone, String password) {
        currentMain = super.loginToMain(phone, password);
        return currentMain;
    }

    private void changeLoginPassword(UpdateLoginPasswordActivity screen, String password) {
        tap(screen.findViewById(R.id.mSendCodeView));
        await(() -> screen.getString(R.string.common_code_send_hint).equals(toast()));
        fillPasswords(screen, password, password, server.lastSmsCode(PHONE));
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.common_update_success), toast());
    }

    private void fillPasswords(Activity screen, String first, String second, String code) {
        type(screen, R.id.mPassword1Edt, first);
        type(screen, R.id.mPassword2Edt, second);
        type(screen, R.id.mSmsCodeEdt, code);
        tap(screen.findViewById(R.id.mCommitBtn));
    }

    private UpdatePhoneTweActivity phoneStepOne(UpdatePhoneOneActivity one, String oldPhone) {
        tap(one.findViewById(R.id.mSendCodeView));
        await(() -> one.getString(R.string.common_code_send_hint).equals(toast()));
        type(one, R.id.mSmsCodeEdt, server.lastSmsCode(oldPhone));
        tap(one.findViewById(R.id.mCommitBtn));
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        return follow();
    }

    private AccountSafeActivity phoneStepTwo(UpdatePhoneTweActivity two, String newPhone) {
        type(two, R.id.mResetPhoneEdt, newPhone);
        tap(two.findViewById(R.id.mSendCodeView));
        await(() -> server.lastSmsCode(newPhone) != null);
        type(two, R.id.mSmsCodeEdt, server.lastSmsCode(newPhone));
        tap(two.findViewById(R.id.mCommitBtn));
        await(two::isFinishing);
        return follow();
    }

    /** Answers the image picker the screen opened with one picked, cropped picture. */
    static void pickImage(Activity screen) throws IOException {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity(); // the picker is answered here, not opened as a screen
        File file = new File(screen.getCacheDir(), "crop-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCutPath(file.getPath());
        media.setCut(true);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        idle();
    }

    private static LoginInfoBean loginInfo() {
        return GsonFactory.getSingletonGson().fromJson(MMKV.defaultMMKV().decodeString("login_info"), LoginInfoBean.class);
    }

    private void type(Activity screen, int id, String text) {
        this.<EditText>view(screen, id).setText(text);
    }

    /** A tap as a user makes it: a moment after the last one, so the single-click guard lets it through. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.performClick();
        idle();
    }

    private static String rightText(Activity screen, int id) {
        return String.valueOf(((SettingLayout) screen.findViewById(id)).getRightText());
    }
}
