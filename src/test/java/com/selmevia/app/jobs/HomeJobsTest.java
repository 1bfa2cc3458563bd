/*
 * Tests for the Home tab's embedded web mall and for several Mine tab pages, driven under
 * Robolectric. No page really loads, so the tests call the WebView's client callbacks by hand:
 * onPageFinished, onReceivedError and shouldOverrideUrlLoading. Routing is then checked through
 * the activities started, the toasts shown, and the positions of the home and video pagers. The
 * notice test reopens the app several times through reopen, which waits for the notice list
 * request each time. The contact test runs with native graphics so the QR pictures are real
 * bitmaps.
 */
package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.activity.home.TradeActivity;
import com.selmevia.app.ui.activity.mine.ContactUsActivity;
import com.selmevia.app.ui.activity.mine.ServiceActivity;
import com.selmevia.app.ui.activity.mine.auth.AuthActivity;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentActivity;
import com.selmevia.app.ui.fragment.VideoFragment;
import com.selmevia.base.widget.layout.StatusLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/**
 * The Home tab's web mall and the links it follows (J7), the pop-up notice (J8), the mall pages of
 * the Mine tab (J9), customer service (J39) and contact us with its QR codes (J40).
 */
public class HomeJobsTest extends AppHost {

    /**
     * Base address of the home page. Every link below is built by appending a path to it.
     */
    private static final String MALL = "https://mall.store.app-backend.example/";

    @Test
    public void homeMallLoadsWithThePhoneRefreshesAndRoutesItsLinks() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        WebView web = view(main, R.id.wv_browser_view);
        // The token is the Base64 of the phone's UTF-8 bytes, appended as the token query
        // parameter.
        String token = Base64.getEncoder().encodeToString(PHONE.getBytes(StandardCharsets.UTF_8));
        assertEquals(MALL + "?token=" + token, shadowOf(web).getLastLoadedUrl());
        StatusLayout status = view(main, R.id.hl_browser_hint);
        // The status layout stays shown until onPageFinished is called, which the test does
        // itself.
        assertTrue(status.isShow());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, MALL);
        assertFalse(status.isShow());

        // pull to refresh reloads the page; a failed load shows the error view, whose tap reloads
        this.<SmartRefreshLayout>view(main, R.id.sl_browser_refresh).autoRefresh();
        // Two seconds are idled so the refresh's reload runs, making one reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error must switch the status hint to the
        // error string.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", MALL);
        idle();
        assertEquals(main.getString(R.string.base_status_error), status.getHint().toString());
        ((View) status.findViewById(R.id.base_status_hint).getParent()).performClick();
        assertEquals(2, shadowOf(web).getReloadInvocations());

        // the links of the page, by their type
        assertTrue(client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=test"));
        assertEquals("敬请期待", toast());
        assertNull(started());

        // The game link opens a browser screen with its title bar hidden. Its address ends with
        // the token stored in MMKV.
        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=game");
        BrowserActivity game = follow();
        assertEquals("https://m.25wanwan.com/?channel=1162&code=" + MMKV.defaultMMKV().decodeString("token"),
                shadowOf((WebView) view(game, R.id.wv_browser_view)).getLastLoadedUrl());
        assertEquals(View.GONE, game.findViewById(R.id.tb_browser_title).getVisibility());

        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=book");
        // The book, video and task links are handled by main itself. Each selects home page 2 and
        // then inner video page 0, 1 or 2.
        assertEquals(main, deliver());
        assertVideoTab(main, 0);
        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=video");
        deliver();
        assertVideoTab(main, 1);
        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=task");
        deliver();
        assertVideoTab(main, 2);
        // The contribution link selects home page 3 instead.
        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=contribution");
        deliver();
        assertEquals(3, this.<ViewPager>view(main, R.id.vp_home_pager).getCurrentItem());

        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=play");
        // The play link starts the entertainment hub, and this is checked on the start intent
        // alone.
        assertEquals(EntertainmentActivity.class.getName(), started().getComponent().getClassName());

        String goods = MALL + "pages/goods_details/index?id=7";
        // A goods link opens in a browser screen at the same address.
        client.shouldOverrideUrlLoading(web, goods);
        BrowserActivity page = follow();
        assertEquals(goods, shadowOf((WebView) view(page, R.id.wv_browser_view)).getLastLoadedUrl());

        // a link of another scheme is dropped
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business/?t=abc"));
        assertNull(started());
    }

    @Test
    public void shareLinkAsksForTheRealNameThenOpensTrading() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        // The status check is awaited so the app knows the user is unverified before the share
        // link is tried.
        await(() -> server.requests().contains("POST /api/el/manor/checkStatus"));
        WebView web = view(main, R.id.wv_browser_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // While unverified, the share link only shows the real-name dialog.
        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=share");
        idle();
        assertTrue(visibleTexts(main).contains("您未实名认证"));
        assertNull(started());
        shownDialog().findViewById(R.id.mSubmitBtn).performClick();
        idle();
        AuthActivity auth = follow();
        this.<EditText>view(auth, R.id.mNameEdt).setText("张三");
        this.<EditText>view(auth, R.id.mIdCardEdt).setText("11010119900307001X");
        this.<EditText>view(auth, R.id.mWechatNameEdt).setText("微信张三");
        auth.findViewById(R.id.mCommitBtn).performClick();
        await(auth::isFinishing);
        // Taking the status screen's start intent clears it, so the next started() sees only what
        // the second share link starts.
        started(); // the status screen after the submission

        client.shouldOverrideUrlLoading(web, MALL + "pages/index?type=share");
        idle();
        // Once verified, the same link starts the trading screen.
        assertEquals(TradeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void noticePopsUpOncePerNewNotice() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        await(() -> visibleTexts(main).contains("系统升级公告"));
        assertTrue(visibleTexts(main).contains("本周六 02:00-04:00 系统升级，期间暂停交易。"));
        shownDialog().findViewById(R.id.tv_notice_close).performClick();
        idle();
        // After the close button, no dialog is left shown.
        assertNull(shownDialog());

        // opened again: the notice was read, so nothing pops up
        main.finish();
        // A notice already read does not pop up again on the next opening.
        MainActivity again = reopen();
        assertFalse(visibleTexts(again).contains("系统升级公告"));

        // a new notice: the list is read from the cache first and refreshed behind it, so it pops
        // up on the next opening after it was fetched
        server.publishArticle(827, "春节放假通知", "<p>春节期间暂停交易</p>");
        again.finish();
        MainActivity third = reopen();
        assertFalse(visibleTexts(third).contains("春节放假通知"));
        third.finish();
        MainActivity fourth = reopen();
        await(() -> visibleTexts(fourth).contains("春节放假通知"));
    }

    @Test
    public void mineOpensTheMallPagesOrdersAddressAndFavourites() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        tab(main, 4);
        String shop = "https://shop.example/pages/users/";
        // ids and urls are parallel arrays. For example i = 1 taps the payment entry and expects
        // order_list/index?status=0.
        int[] ids = {R.id.mOrderLayout, R.id.mPaymentTxt, R.id.mDeliverTxt, R.id.mReceivingTxt, R.id.mRefundTxt,
                R.id.mMenuAddressTxt, R.id.mMenuCollectionTxt};
        String[] urls = {"order_list/index", "order_list/index?status=0", "order_list/index?status=1",
                "order_list/index?status=2", "user_return_list/index", "user_address_list/index",
                "user_goods_collection/index"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            BrowserActivity page = follow();
            assertEquals(shop + urls[i], shadowOf((WebView) view(page, R.id.wv_browser_view)).getLastLoadedUrl());
            assertEquals(View.GONE, page.findViewById(R.id.tb_browser_title).getVisibility());
        }
    }

    @Test
    public void serviceOpensTheChatPage() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        tab(main, 4);
        main.findViewById(R.id.mServiceTxt).performClick();
        ServiceActivity service = follow();
        // Both service entries open the chat page with its title bar visible and the same title.
        for (int id : new int[] {R.id.mService1Layout, R.id.mService2Layout}) {
            service.findViewById(id).performClick();
            BrowserActivity chat = follow();
            assertTrue(shadowOf((WebView) view(chat, R.id.wv_browser_view)).getLastLoadedUrl()
                    .startsWith("https://service.example/Web/im.aspx?"));
            assertEquals("人工客服", chat.getTitle().toString());
            assertEquals(View.VISIBLE, chat.findViewById(R.id.tb_browser_title).getVisibility());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactUsShowsTheQrCodesSavesOneAndScansOne() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        tab(main, 4);
        main.findViewById(R.id.mContactUsTxt).performClick();
        ContactUsActivity contact = follow();
        ImageView first = view(contact, R.id.mQrcode1View);
        ImageView second = view(contact, R.id.mQrcode2View);
        // The placeholder is kept so the await can tell when both QR images have been replaced.
        Drawable placeholder = first.getDrawable();
        await(() -> visibleTexts(contact).contains("官方社群") && first.getDrawable() != placeholder
                && second.getDrawable() != placeholder);
        assertTrue(visibleTexts(contact).contains("官方微信"));

        // a long press, then 保存: the picture goes to the gallery
        ShadowContentResolver resolver = shadowOf(contact.getContentResolver());
        first.performLongClick();
        idle();
        shownDialog().findViewById(R.id.btnSave).performClick();
        idle();
        assertNull(shownDialog());
        // The first insert must go to external images with a PNG mime type.
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));

        // a long press, then 识别: the code is read and its address opened
        second.performLongClick();
        idle();
        shownDialog().findViewById(R.id.btnScanning).performClick();
        idle();
        // Reading the second code starts a view intent for an address on the test server.
        Intent opened = started();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.baseUrl() + "page/qr-group.html", opened.getDataString());
    }

    /** Taps a tab of the bottom bar. */
    private static void tab(MainActivity main, int position) {
        // The tab is clicked as a direct child of the bar, so the item at that position must be
        // laid out. The pager position is checked afterwards.
        RecyclerView bar = main.findViewById(R.id.rv_home_navigation);
        bar.getChildAt(position).performClick();
        idle();
        assertEquals(position, ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    private static void assertVideoTab(MainActivity main, int page) {
        // The video tab is home page 2. The first VideoFragment found has its inner pager checked,
        // and the method fails if no such fragment exists.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                assertEquals(page, ((ViewPager) fragment.requireView().findViewById(R.id.mPagerView)).getCurrentItem());
                return;
            }
        }
        throw new AssertionError("no video tab");
    }

    /** The screen the app asked for last (taken, so the next check starts clean), or null. */
    private static Intent started() {
        // getNextStartedActivity removes the intent from the queue, so each call sees only later
        // starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the app again from the launcher, logged in, and waits for the main screen's replies. */
    private MainActivity reopen() {
        // Notice list requests are counted before launch, so the later await proves this opening
        // fetched the list again.
        int before = count("GET /api/front/article/hot/list/827");
        launch();
        // peek leaves the intent in place for follow() to take.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = follow();
        await(() -> count("GET /api/front/article/hot/list/827") > before);
        // Ten rounds of 50 ms looper time plus 30 ms of real sleep give replies arriving on other
        // threads time to be posted and run on the main looper. An interrupt becomes an
        // AssertionError.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return main;
    }
}
