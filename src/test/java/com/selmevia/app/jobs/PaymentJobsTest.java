/*
 * Drives the payment-method screens and the integral exchange through the real activities,
 * starting each test from a login and the Home web view's trade link. Each step marks the server's
 * request count, taps a view, and then asserts with sentSince which POSTs came after the mark, so
 * that count is the state shared between helpers and assertions. Each new screen is taken with
 * follow() right after the tap that opens it, so taps must come in screen order. Dialogs are read
 * with shownDialog after idle() has let posted work run, and are answered through their own views.
 */
package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.home.AddEdtAlipayActivity;
import com.selmevia.app.ui.activity.home.AddEdtBankCardActivity;
import com.selmevia.app.ui.activity.home.AddEdtWechatActivity;
import com.selmevia.app.ui.activity.home.BankCardActivity;
import com.selmevia.app.ui.activity.home.ExchangeActivity;
import com.selmevia.app.ui.activity.home.ExchangeRecordActivity;
import com.selmevia.app.ui.activity.home.PayActivity;
import com.selmevia.app.ui.activity.home.ReleaseOrderActivity;
import com.selmevia.app.ui.activity.home.TradeActivity;
import com.selmevia.app.ui.activity.home.TradeSettingActivity;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * J22-J27: payment methods (switches, bank cards, Alipay, WeChat) and the integral-to-shares
 * exchange with its records, each from the start of the app (login, the Home mall's trade link)
 * against the backend stand-in.
 */
public class PaymentJobsTest extends AppHost {

    /**
     * Typed in full on the real-name form in openTrade; the exchange tests type only its last four
     * characters into the safety dialog.
     */
    private static final String ID_CARD = "110101198506121234";
    /**
     * Entered on every pay-keyboard dialog with typeKeys, which handles digits only.
     */
    private static final String TRADE_PASSWORD = "123456";
    /**
     * After binding, the card list is expected to show this number as its first and last four
     * digits around masked groups, and the payment screen to show it in full.
     */
    private static final String CARD = "6222021234567894";

    /**
     * Holds the QR image that pickQrImage writes. The folder is new for each test, and newFile
     * throws if the name already exists, so a test can pick only one image.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** J23: a bank card added with the SMS code and the trade password is listed, then unbound. */
    @Test
    public void bankCardAddedIsListedThenUnbound() {
        // The test starts with no card bound, so the payment screen shows the same text it is
        // expected to show again after the unbind at the end.
        PayActivity pay = openPayMethods();
        assertTrue(visibleTexts(pay).contains("未绑定银行卡"));
        pay.findViewById(R.id.mBankCardLayout).performClick();
        BankCardActivity cards = follow();
        cards.findViewById(R.id.mBankCardLayout).performClick();
        AddEdtBankCardActivity add = follow();
        // The four fields come first, then sendCode fills the code, then the agreement view is
        // toggled; commit is tapped only after all of these.
        fillBankCard(add, CARD);
        sendCode(add);
        add.findViewById(R.id.mReadView).performClick();
        add.findViewById(R.id.mCommitBtn).performClick();
        // Lets the password keyboard dialog appear before shownDialog looks for it.
        idle();
        typeKeys(shownDialog(), R.id.rv_pay_keyboard, TRADE_PASSWORD);
        confirm(add, "绑定成功");
        assertTrue(add.isFinishing());
        // The bind request carries the full card number, not the masked one.
        assertTrue(server.lastRequestBody("/api/el/pt/bankJoin").contains(CARD));

        back(cards);
        // The list reloads when the screen comes back, so the masked number is awaited rather than
        // asserted at once.
        await(() -> visibleTexts(cards).contains("6222 **** **** 7894"));
        assertTrue(visibleTexts(cards).containsAll(Arrays.asList("工商银行", "北京朝阳支行", "默认")));
        back(pay);
        await(() -> visibleTexts(pay).contains(CARD));
        // A newly bound card starts with its switch on.
        assertTrue(this.<SwitchButton>view(pay, R.id.mBankSwitchBtn).isChecked());

        pay.findViewById(R.id.mBankCardLayout).performClick();
        BankCardActivity again = follow();
        await(() -> visibleTexts(again).contains("6222 **** **** 7894"));
        // The mark is taken after the list has loaded, so only requests caused by the unbind are
        // counted.
        int mark = server.requests().size();
        // The title bar's right view is tapped before row 0's unbind view is used.
        titleRight(again);
        RecyclerView list = again.findViewById(R.id.mRecyclerView);
        // The row is looked up by adapter position 0, since this card is the only one bound. This
        // depends on the await above having let the list lay out; otherwise the view holder is
        // null.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mUnbindTxt).performClick();
        confirm(again, "解绑成功");
        await(() -> !visibleTexts(again).contains("6222 **** **** 7894"));
        assertTrue(sentSince(mark, "/api/el/pt/unbindBank"));
        back(pay);
        await(() -> visibleTexts(pay).contains("未绑定银行卡"));
        assertFalse(visibleTexts(pay).contains(CARD));
    }

    /** J23 checks: commit waits for all five fields, the agreement and a card number that passes Luhn. */
    @Test
    public void bankCardMistakesSendNothing() {
        PayActivity pay = openPayMethods();
        pay.findViewById(R.id.mBankCardLayout).performClick();
        BankCardActivity cards = follow();
        cards.findViewById(R.id.mBankCardLayout).performClick();
        AddEdtBankCardActivity add = follow();
        int mark = server.requests().size();
        // This number differs from CARD only in its last digit, and the later assertion expects it
        // to be refused as an invalid card number.
        fillBankCard(add, "6222021234567890");
        // With the four fields filled but no code, commit is still disabled.
        assertFalse(add.findViewById(R.id.mCommitBtn).isEnabled());
        this.<EditText>view(add, R.id.mCodeEdt).setText("123456");
        // The code alone enables commit, even though the agreement has not been accepted yet.
        assertTrue(add.findViewById(R.id.mCommitBtn).isEnabled());

        add.findViewById(R.id.mCommitBtn).performClick();
        idle();
        // The first commit, made without the agreement, only shows the agreement prompt.
        assertTrue(visibleTexts(add).contains("请同意阅读，继续操作"));
        dismissAll();
        // Advances the main looper three seconds so that delayed work from the first attempt
        // finishes before the second attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        add.findViewById(R.id.mReadView).performClick();
        add.findViewById(R.id.mCommitBtn).performClick();
        idle();
        assertTrue(visibleTexts(add).contains("银行卡号码不正确"));
        // Neither refused attempt posted the bind request.
        assertFalse(sentSince(mark, "/api/el/pt/bankJoin"));
    }

    /**
     * J24 with J22 and J13: an Alipay account added with its QR image shows in the payment methods
     * and as a pay type of a new buy order; switched off it leaves the pay types; edited, it shows
     * the new account.
     */
    @Test
    public void alipayAddedShowsInPayTypesSwitchesOffAndEdits() throws IOException {
        TradeActivity trade = openTrade(loginToMain(PHONE, PASSWORD));
        // The mark is taken before the release screen opens, so the payList and payOpenOrOff waits
        // below see requests from this screen and the screens after it.
        int mark = server.requests().size();
        trade.findViewById(R.id.mMenuReleaseTxt).performClick();
        ReleaseOrderActivity release = follow();
        await(() -> sentSince(mark, "/api/el/pt/payList"));
        // The pay-type text is set only after payList has been answered, so the assertion waits
        // for the reply as well as the request.
        awaitReplies();
        assertFalse(payTypes(release).contains("支付宝"));
        release.findViewById(R.id.mPayLayout).performClick();
        PayActivity pay = follow();
        pay.findViewById(R.id.mAliPayLayout).performClick();
        AddEdtAlipayActivity alipay = follow();
        // pickQrImage does not return until the image upload has been posted, so the account is
        // committed with the image already on the server.
        pickQrImage(alipay);
        fillAccount(alipay, "张三", "zhangsan@alipay.example");
        alipay.findViewById(R.id.mCommitBtn).performClick();
        idle();
        typeKeys(shownDialog(), R.id.rv_pay_keyboard, TRADE_PASSWORD);
        confirm(alipay, "绑定成功");
        // Alipay is bound with payType 2; the WeChat test expects payType 1.
        assertTrue(server.lastRequestBody("/api/el/pt/waJoin").contains("\"payType\":2"));

        back(pay);
        await(() -> visibleTexts(pay).contains("zhangsan@alipay.example"));
        SwitchButton alipaySwitch = view(pay, R.id.mAlipaySwitchBtn);
        assertTrue(alipaySwitch.isChecked());
        back(release);
        // Returning to the release screen refreshes its pay types, which now include Alipay.
        await(() -> payTypes(release).contains("支付宝"));

        release.findViewById(R.id.mPayLayout).performClick();
        PayActivity again = follow();
        await(() -> visibleTexts(again).contains("zhangsan@alipay.example"));
        // Tapping the checked switch posts payOpenOrOff; the test expects this request to carry
        // isOpen 1, and afterwards the switch is unchecked and Alipay has left the pay types.
        this.<SwitchButton>view(again, R.id.mAlipaySwitchBtn).performClick();
        await(() -> sentSince(mark, "/api/el/pt/payOpenOrOff"));
        assertTrue(server.lastRequestBody("/api/el/pt/payOpenOrOff").contains("\"isOpen\":1"));

        again.findViewById(R.id.mAliPayLayout).performClick();
        AddEdtAlipayActivity edit = follow();
        // The edit screen fills its fields from the server, so the stored account is awaited
        // before it is overwritten.
        await(() -> "zhangsan@alipay.example".equals(this.<EditText>view(edit, R.id.mAccountEdt).getText().toString()));
        // fillAccount calls sendCode again, so the edit uses a new SMS code rather than the one
        // from the first bind.
        fillAccount(edit, "张三", "13800000000");
        edit.findViewById(R.id.mCommitBtn).performClick();
        idle();
        typeKeys(shownDialog(), R.id.rv_pay_keyboard, TRADE_PASSWORD);
        confirm(edit, "绑定成功");
        // Editing an existing account posts reviseWaJoin rather than waJoin.
        assertTrue(sentSince(mark, "/api/el/pt/reviseWaJoin"));
        back(again);
        await(() -> visibleTexts(again).contains("13800000000"));
        // Editing the account does not turn its switch back on.
        assertFalse(this.<SwitchButton>view(again, R.id.mAlipaySwitchBtn).isChecked());
        back(release);
        await(() -> !payTypes(release).contains("支付宝"));
    }

    /** J25: without a QR image the WeChat account is refused; with one it is bound and listed. */
    @Test
    public void wechatAccountNeedsTheQrImageThenShowsInPayMethods() throws IOException {
        PayActivity pay = openPayMethods();
        pay.findViewById(R.id.mWechatPayLayout).performClick();
        AddEdtWechatActivity wechat = follow();
        int mark = server.requests().size();
        // With every field empty, commit is disabled.
        assertFalse(wechat.findViewById(R.id.mCommitBtn).isEnabled());
        fillAccount(wechat, "李四", "lisi_wx");
        wechat.findViewById(R.id.mCommitBtn).performClick();
        idle();
        // With name, account and code filled but no QR image, commit shows the upload prompt and
        // posts nothing.
        assertTrue(visibleTexts(wechat).contains("请上传收款码"));
        assertFalse(sentSince(mark, "/api/el/pt/waJoin"));
        dismissAll();
        // Moves the clock past the prompt so that the retry starts from a clear screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        pickQrImage(wechat);
        // The fields from the refused attempt are reused; the image is the only thing added.
        wechat.findViewById(R.id.mCommitBtn).performClick();
        idle();
        typeKeys(shownDialog(), R.id.rv_pay_keyboard, TRADE_PASSWORD);
        confirm(wechat, "绑定成功");
        assertTrue(server.lastRequestBody("/api/el/pt/waJoin").contains("\"payType\":1"));
        back(pay);
        await(() -> visibleTexts(pay).contains("lisi_wx"));
        assertTrue(this.<SwitchButton>view(pay, R.id.mWechatSwitchBtn).isChecked());
    }

    /**
     * J26 and J27: integral exchanged for shares with the quoted fee, the SMS code, the ID digits
     * and the trade password; the record lists it and the balances change.
     */
    @Test
    public void exchangeIntegralForSharesListsTheRecordAndChangesBalances() {
        TradeActivity trade = openTrade(loginToMain(PHONE, PASSWORD));
        // mTotalTxt is filled asynchronously, and new BigDecimal throws on an empty string, so the
        // text is awaited before it is parsed.
        await(() -> !text(trade, R.id.mTotalTxt).isEmpty());
        BigDecimal total = new BigDecimal(text(trade, R.id.mTotalTxt));
        ExchangeActivity exchange = openExchange(trade);
        // openExchange has waited for mIntegralTxt; these starting balances are compared after the
        // exchange.
        BigDecimal integral = new BigDecimal(text(exchange, R.id.mIntegralTxt));
        BigDecimal shares = new BigDecimal(text(exchange, R.id.mSharesTxt));
        // The fee rate is loaded from the server; the amounts below are checked only once it reads
        // 5%.
        await(() -> "(5%)".equals(text(exchange, R.id.mChargeTxt)));
        enterAmount(exchange, "40");
        // A fee of 5% on 40 is 2, so 40 − 2 = 38 shares, which is the value expected in
        // mStockLayout.
        await(() -> "2".equals(text(exchange, R.id.mChargeIntegralTxt)));
        assertEquals("38", ((SettingLayout) exchange.findViewById(R.id.mStockLayout)).getRightText().toString());

        exchange.findViewById(R.id.mCommitBtn).performClick();
        idle();
        Dialog safe = shownDialog();
        // substring(14) of the 18-character ID_CARD gives its last four characters. type enters
        // them one at a time so the field's watcher can enable the countdown.
        type(safe.findViewById(R.id.et_safe_idcard), ID_CARD.substring(14));
        assertTrue(safe.findViewById(R.id.cv_safe_countdown).isEnabled());
        // The mark is taken after typing, so the SMS wait below counts only the countdown tap.
        int mark = server.requests().size();
        safe.findViewById(R.id.cv_safe_countdown).performClick();
        await(() -> sentSince(mark, "/api/el/sms/sendConvertKB"));
        ((EditText) safe.findViewById(R.id.et_safe_code)).setText(server.lastSmsCode(PHONE));
        // Confirming the safety dialog opens the pay keyboard, which idle() lets appear.
        safe.findViewById(R.id.tv_ui_confirm).performClick();
        idle();
        typeKeys(shownDialog(), R.id.rv_pay_keyboard, TRADE_PASSWORD);
        confirm(exchange, "兑换成功");

        // Confirming the success dialog opens the record list.
        ExchangeRecordActivity records = follow();
        await(() -> visibleTexts(records).contains("积分兑换期权"));
        // The record shows the 38 shares, not the 40 integral spent.
        assertTrue(visibleTexts(records).contains("+38"));
        back(trade);
        // compareTo ignores scale, so a total shown as "138.00" still equals 100 + 38.
        await(() -> total.add(new BigDecimal(38)).compareTo(new BigDecimal(text(trade, R.id.mTotalTxt))) == 0);
        ExchangeActivity after = openExchange(trade);
        // The integral falls by the full 40, fee included, while shares rise by the 38 left after
        // the fee.
        assertEquals(0, integral.subtract(new BigDecimal(40)).compareTo(new BigDecimal(text(after, R.id.mIntegralTxt))));
        assertEquals(0, shares.add(new BigDecimal(38)).compareTo(new BigDecimal(text(after, R.id.mSharesTxt))));
        // The exchange screen's title-bar right view also opens the record list.
        titleRight(after);
        ExchangeRecordActivity list = follow();
        await(() -> visibleTexts(list).contains("积分兑换期权"));
    }

    /** J26 checks: no amount, the send button before four ID characters, a short code, a short ID. */
    @Test
    public void exchangeMistakesSendNothing() {
        ExchangeActivity exchange = openExchange(openTrade(loginToMain(PHONE, PASSWORD)));
        int mark = server.requests().size();
        // Commit with no amount shows a prompt dialog, which is closed through its submit button
        // before the next step.
        exchange.findViewById(R.id.mCommitBtn).performClick();
        idle();
        assertTrue(visibleTexts(exchange).contains("请输入积分数量"));
        shownDialog().findViewById(R.id.mSubmitBtn).performClick();
        idle();

        enterAmount(exchange, "20");
        exchange.findViewById(R.id.mCommitBtn).performClick();
        idle();
        Dialog safe = shownDialog();
        // With only three ID characters, the send-code button stays disabled, so no SMS request
        // can go out.
        type(safe.findViewById(R.id.et_safe_idcard), "123");
        assertFalse(safe.findViewById(R.id.cv_safe_countdown).isEnabled());
        ((EditText) safe.findViewById(R.id.et_safe_code)).setText("12345");
        // A five-digit code is refused first, with the code error, before the ID is checked.
        safe.findViewById(R.id.tv_ui_confirm).performClick();
        idle();
        assertEquals("验证码错误", toast());
        ((EditText) safe.findViewById(R.id.et_safe_code)).setText("123456");
        // With a six-digit code, the check moves on to the ID and fails because only three
        // characters were typed.
        safe.findViewById(R.id.tv_ui_confirm).performClick();
        idle();
        assertEquals("身份证后四位输入不正确", toast());
        assertTrue(safe.isShowing());
        // Neither the SMS request nor the convert request was ever posted.
        assertFalse(sentSince(mark, "/api/el/sms/sendConvertKB"));
        assertFalse(sentSince(mark, "/api/el/exchange/convert"));
    }

    // ------------------------------------------------------------------------------------------

    /** Trade → title right → TradeSettingActivity → mPayLayout → PayActivity. */
    private PayActivity openPayMethods() {
        // Logs in afresh on each call, so each test that uses it starts from the login.
        TradeActivity trade = openTrade(loginToMain(PHONE, PASSWORD));
        titleRight(trade);
        TradeSettingActivity setting = follow();
        // The mark is taken just before the tap, so the payList wait matches only the request made
        // for this screen.
        int mark = server.requests().size();
        setting.findViewById(R.id.mPayLayout).performClick();
        PayActivity pay = follow();
        await(() -> sentSince(mark, "/api/el/pt/payList"));
        awaitReplies();
        return pay;
    }

    /**
     * Waits for mIntegralTxt to be filled so that callers can parse it at once.
     */
    private ExchangeActivity openExchange(TradeActivity trade) {
        trade.findViewById(R.id.mMenuExchangeTxt).performClick();
        ExchangeActivity exchange = follow();
        await(() -> !text(exchange, R.id.mIntegralTxt).isEmpty());
        return exchange;
    }

    /** Taps the Home mall's trade link; a user not yet verified fills the real-name form first. */
    private TradeActivity openTrade(MainActivity main) {
        WebView web = main.findViewById(R.id.wv_browser_view);
        String link = server.baseUrl() + "mall/index.html?type=share";
        // Hands the mall link straight to the WebViewClient, so the app's URL handling runs
        // without any page load. The type=share query is part of the link it handles.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        idle();
        // A user without real-name verification gets a dialog instead of the trade screen. The
        // form is filled and committed, then the link is tapped again.
        if (visibleTexts(main).contains("您未实名认证")) {
            shownDialog().findViewById(R.id.mSubmitBtn).performClick();
            idle();
            Activity auth = follow();
            this.<EditText>view(auth, R.id.mNameEdt).setText("张三");
            this.<EditText>view(auth, R.id.mIdCardEdt).setText(ID_CARD);
            this.<EditText>view(auth, R.id.mWechatNameEdt).setText("微信张三");
            auth.findViewById(R.id.mCommitBtn).performClick();
            // The form closes itself once its request succeeds, so its finishing marks that the
            // verification is done.
            await(auth::isFinishing);
            back(main);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
            idle();
        }
        // On both paths the last tap on the link is what opens the trade screen returned here.
        return follow();
    }

    /**
     * Fills the four text fields only; the code comes from sendCode and the agreement from
     * mReadView, both done by the caller.
     */
    private void fillBankCard(AddEdtBankCardActivity add, String number) {
        this.<EditText>view(add, R.id.mNameEdt).setText("张三");
        this.<EditText>view(add, R.id.mNumberEdt).setText(number);
        this.<EditText>view(add, R.id.mBankNameEdt).setText("工商银行");
        this.<EditText>view(add, R.id.mSubBankNameEdt).setText("北京朝阳支行");
    }

    /** Name, account and an SMS code sent to the stored phone (Alipay and WeChat screens). */
    private void fillAccount(Activity screen, String name, String account) {
        this.<EditText>view(screen, R.id.mNameEdt).setText(name);
        this.<EditText>view(screen, R.id.mAccountEdt).setText(account);
        sendCode(screen);
    }

    /** Taps mSendCodeView and types the code the stand-in sent to the stored phone. */
    private void sendCode(Activity screen) {
        // The mark is taken before the tap, so the wait sees only this screen's SMS request.
        int mark = server.requests().size();
        screen.findViewById(R.id.mSendCodeView).performClick();
        await(() -> sentSince(mark, "/api/el/sms/sendByPayCode"));
        awaitReplies();
        // The code is read back from the server for PHONE rather than typed as a fixed value.
        this.<EditText>view(screen, R.id.mCodeEdt).setText(server.lastSmsCode(PHONE));
    }

    /** Whether the app sent this request (POST) after the mark (a count of requests). */
    private static boolean sentSince(int mark, String path) {
        // Each recorded request is a string such as "POST /api/el/pt/waJoin". The match must be
        // exact, and subList throws if the mark is greater than the current count.
        List<String> all = server.requests();
        // For example, with mark 12 and 15 requests recorded, only entries 12, 13 and 14 are
        // checked.
        return all.subList(mark, all.size()).contains("POST " + path);
    }

    /** Taps the QR view and hands back one picked (cropped, compressed) image, as PictureSelector does. */
    private void pickQrImage(Activity screen) throws IOException {
        File image = folder.newFile("qrcode.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 8×8 PNG so the screen has an image file it can read and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.mQrcodeView).performClick();
        idle();
        // Takes the for-result start that the QR tap made; its intent is needed to deliver the
        // result.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity; removing it keeps the picker
        // from being taken as the next screen later.
        shadowOf(screen).getNextStartedActivity(); // the picker is answered here, not opened as a screen
        // Checked after both queues are drained; a null value means the QR tap did not start
        // anything for a result.
        assertNotNull("the picker was not opened", picker);
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setMimeType("image/png");
        media.setCut(true);
        // The original, cut and compressed paths all name the same file, so whichever one the
        // screen reads, it gets this PNG.
        media.setCutPath(image.getPath());
        media.setCompressed(true);
        media.setCompressPath(image.getPath());
        Intent result = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
        int mark = server.requests().size();
        // Delivers the picked image to the screen's result handling as a RESULT_OK reply to the
        // picker's intent; the screen then posts the upload awaited below.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
        await(() -> sentSince(mark, "/api/el/pt/paymentUrlUpload"));
        awaitReplies();
    }

    /** Types the amount on the integral keyboard and saves it. */
    private static void enterAmount(ExchangeActivity exchange, String amount) {
        exchange.findViewById(R.id.mInputIntegralLayout).performClick();
        idle();
        Dialog dialog = shownDialog();
        // The amount keyboard lives in the dialog's mRecyclerView and uses the same key layout as
        // the pay keyboard.
        typeKeys(dialog, R.id.mRecyclerView, amount);
        dialog.findViewById(R.id.mSaveTxt).performClick();
        // Runs 300 ms of delayed work after saving so the dialog closes before the amount row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(amount, ((SettingLayout) exchange.findViewById(R.id.mInputIntegralLayout)).getRightText().toString());
    }

    /** Waits for the status dialog with this text and confirms it. */
    private static void confirm(Activity screen, String text) {
        // The status dialog may appear only after a reply, so its text is awaited before its
        // submit button is tapped.
        await(() -> visibleTexts(screen).contains(text));
        shownDialog().findViewById(R.id.mSubmitBtn).performClick();
        idle();
    }

    private static void dismissAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are showing and have a submit button are dismissed; other shown
            // dialogs are left open.
            if (dialog.isShowing() && dialog.findViewById(R.id.mSubmitBtn) != null) {
                dialog.dismiss();
            }
        }
        idle();
    }

    private static String payTypes(ReleaseOrderActivity release) {
        CharSequence text = ((SettingLayout) release.findViewById(R.id.mPayLayout)).getRightText();
        // A pay row with no right text reads as "", so contains checks on it return false instead
        // of throwing.
        return text == null ? "" : text.toString();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void titleRight(Activity activity) {
        // The first TitleBar found in the decor view is used. If there is none, findTitleBar
        // returns null and this line throws.
        findTitleBar(activity.getWindow().getDecorView()).getRightView().performClick();
        idle();
    }

    private static TitleBar findTitleBar(View view) {
        // Depth-first, pre-order search that returns the first TitleBar met, or null if there is
        // none.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar bar = findTitleBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /** Types into a field key by key, as the keyboard does (the field's watchers see each edit). */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Appending one character at a time makes the field's watchers see each edit; "1234"
            // gives four edits, where a single setText would give one.
            field.getText().append(c);
        }
        idle();
    }

    /** Types digits on a dialog's number keyboard (keys 1-9, blank, 0, delete). */
    private static void typeKeys(Dialog dialog, int keyboardId, String digits) {
        RecyclerView keyboard = dialog.findViewById(keyboardId);
        for (char c : digits.toCharArray()) {
            // Keys 1–9 sit at positions 0–8 and key 0 at position 10, so "123456" taps positions 0
            // to 5 and "40" taps 3 then 10. idle() after each key lets the dialog react before the
            // next one.
            keyboard.findViewHolderForAdapterPosition(c == '0' ? 10 : c - '1').itemView.performClick();
            idle();
        }
    }
}
