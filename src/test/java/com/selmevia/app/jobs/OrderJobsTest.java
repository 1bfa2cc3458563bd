/*
 * Robolectric tests that drive the order screens end to end, from login to each result, while a
 * shared `server` object holds the accounts and orders. Each test first sets up its state straight
 * on `server`: it creates traders, places buy orders with `buyOrder`, sells into them with `sell`,
 * and pays them with `paid`. Then it logs in, reaches the trade screen through the main web view,
 * and steps through screens with `follow`. It checks views, toasts and dialogs, and reads back
 * server state with `callAs` and the request log. The set-up helpers must run in order: `sell`
 * needs the buyer's buy order it creates itself, and `paid` takes the deal number that `sell`
 * returns.
 */
package com.selmevia.app.jobs;

import static com.selmevia.app.jobs.TradeJobsTest.buyOrder;
import static com.selmevia.app.jobs.TradeJobsTest.clickChild;
import static com.selmevia.app.jobs.TradeJobsTest.confirm;
import static com.selmevia.app.jobs.TradeJobsTest.dialogTitle;
import static com.selmevia.app.jobs.TradeJobsTest.dialogView;
import static com.selmevia.app.jobs.TradeJobsTest.keys;
import static com.selmevia.app.jobs.TradeJobsTest.listShowing;
import static com.selmevia.app.jobs.TradeJobsTest.pass;
import static com.selmevia.app.jobs.TradeJobsTest.right;
import static com.selmevia.app.jobs.TradeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.activity.common.ImagePreviewActivity;
import com.selmevia.app.ui.activity.home.TradeActivity;
import com.selmevia.app.ui.activity.home.TradeSettingActivity;
import com.selmevia.app.ui.activity.home.TransactionTaskActivity;
import com.selmevia.app.ui.activity.home.UnsealActivity;
import com.selmevia.app.ui.activity.home.UnsealListActivity;
import com.selmevia.app.ui.activity.home.order.activity.AppealActivity;
import com.selmevia.app.ui.activity.home.order.activity.OrderActivity;
import com.selmevia.app.ui.activity.home.order.activity.buy.BuyOrderDetailActivity;
import com.selmevia.app.ui.activity.home.order.activity.buy.PayOrderDetailActivity;
import com.selmevia.app.ui.activity.home.order.activity.buy.PendingOrderDetailActivity;
import com.selmevia.app.ui.activity.home.order.activity.sell.SellOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Order jobs J15-J21: my orders, revoking, paying with a voucher, releasing, appealing, the trade
 * task and unfreezing, each from the start; the other side of a deal acts on the stand-in.
 */
public class OrderJobsTest extends AppHost {

    /**
     * A fresh folder for each test, removed afterwards; only the voucher test writes into it, so
     * the picked image has a real path.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** J15: a pending buy order on the buy side, a sale waiting for payment on the sell side. */
    @Test
    public void myOrdersShowBuyAndSellByStatus() {
        String me = "13900000015";
        String them = "13900000115";
        server.trader(me, PASSWORD, 20, true);
        server.trader(them, PASSWORD, 0, false);
        // A pending buy order of 6 at price 1.1, so its total is 6 × 1.1 = 6.6, as the list
        // asserts below.
        String pending = buyOrder(me, 6, "1.1");
        // Here this account is the seller, which leaves a sale of 10 waiting for the other side to
        // pay.
        sell(me, them, 10);
        OrderActivity orders = openOrders(openTrade(loginToMain(me, PASSWORD)));
        RecyclerView list = listShowing(orders, "订单编号：" + pending);
        assertTrue(visibleTexts(orders).containsAll(java.util.Arrays.asList("挂单中", "数量：6", "总价：6.6CNY")));

        // The sell side's tab 1 holds sales waiting for payment; the request check below shows
        // that the tab asks for status 1.
        orders.findViewById(R.id.mSellTxt).performClick();
        tab(orders, 1);
        RecyclerView sold = listShowing(orders, "数量：10");
        // The countdown must read 29 minutes and 50 to 59 seconds, so the pay window has only just
        // started; the message shows every visible text if the check fails.
        assertTrue(visibleTexts(orders).toString(), visibleTexts(orders).stream().anyMatch(t -> t.matches("\\(29分5\\d秒\\) 待付款")));
        assertTrue(server.lastRequestBody("/api/el/order/saleList").contains("\"status\":1"));
        // Tapping the row's layout opens the sale's detail screen.
        clickChild(sold, 0, R.id.layout);
        assertEquals(SellOrderDetailActivity.class, follow().getClass());
    }

    /** J16: a pending buy order is revoked with the trade password; a wrong one is refused. */
    @Test
    public void revokesPendingBuyOrder() {
        String me = "13900000016";
        server.trader(me, PASSWORD, 0, false);
        String orderNo = buyOrder(me, 9, "1");
        OrderActivity orders = openOrders(openTrade(loginToMain(me, PASSWORD)));
        RecyclerView list = listShowing(orders, "订单编号：" + orderNo);
        // Only one pending order exists for this account, so row 0 is the one just placed.
        clickChild(list, 0, R.id.layout);
        PendingOrderDetailActivity detail = follow();
        assertEquals(orderNo, right(detail, R.id.mOrderNoLayout));

        // The first try uses a wrong trade password: the dialog reports it and the order stays
        // pending (status 0) on the server.
        detail.findViewById(R.id.mBtn).performClick();
        keys(R.id.rv_pay_keyboard, "111111");
        await(() -> "交易密码错误".equals(dialogTitle()));
        confirm();
        assertTrue(server.callAs(me, "/api/el/order/buyList", "{\"status\":0}").contains(orderNo));

        detail.findViewById(R.id.mBtn).performClick();
        // 123456 is the trade password, the same one `sell` sends as `payPassword`.
        keys(R.id.rv_pay_keyboard, "123456");
        await(() -> "撤销成功".equals(dialogTitle()));
        confirm();
        assertTrue(detail.isFinishing());
        // After the revoke succeeds, the detail screen closes and the order shows under status 5.
        assertTrue(server.callAs(me, "/api/el/order/buyList", "{\"status\":5}").contains(orderNo));
    }

    /** J17: the buyer sees the seller's account, must add a voucher, uploads one and pays. */
    @Test
    public void paysOrderWithUploadedVoucher() throws Exception {
        String me = "13900000017";
        String them = "13900000117";
        server.trader(me, PASSWORD, 0, false);
        server.trader(them, PASSWORD, 30, true);
        // The other account sells 12 into this account's new buy order at price 1, so the total
        // shown is 12CNY.
        String deal = sell(them, me, 12);
        OrderActivity orders = openOrders(openTrade(loginToMain(me, PASSWORD)));
        tab(orders, 1);
        clickChild(listShowing(orders, "订单编号：" + deal), 0, R.id.layout);
        PayOrderDetailActivity pay = follow();
        // Waits until the seller's payment account appears, which shows that the detail has loaded
        // before any other check.
        await(() -> "13900000117@alipay.example".equals(text(pay, R.id.mAccountTxt)));
        assertEquals("12CNY", right(pay, R.id.mTotalPriceLayout));
        assertEquals("未付款", text(pay, R.id.mStatusTxt));
        pay.findViewById(R.id.mPayTypeLayout).performClick();
        // Picks the first entry of the pay-type menu dialog; the label then changes to match it.
        clickChild(dialogView(R.id.rv_menu_list), 0, 0);
        assertEquals("支付宝账号", text(pay, R.id.mPayTypeTxt));
        pay.findViewById(R.id.mQrcodeLayout).performClick();
        assertEquals(ImagePreviewActivity.class, follow().getClass());
        // The call and message actions reach the seller.
        pay.findViewById(R.id.mSendPhoneTxt).performClick();
        // The call action dials the seller's number through a tel: URI.
        assertEquals("tel:" + them, shadowOf(pay).getNextStartedActivity().getDataString());
        pay.findViewById(R.id.mSendMessageTxt).performClick();
        // The message action passes the seller's number in the "address" extra.
        assertEquals(them, shadowOf(pay).getNextStartedActivity().getStringExtra("address"));

        // Submitting with no voucher only shows a toast; no pay request reaches the server.
        pay.findViewById(R.id.mSubmitBtn).performClick();
        assertEquals("请上传支付凭证", toast());
        assertFalse(server.requests().contains("POST /api/el/bp/buyEnd"));

        RecyclerView vouchers = pay.findViewById(R.id.mRecyclerView);
        // Row 0 of the voucher list is the add tile, so the list starts with one item.
        clickChild(vouchers, 0, R.id.mAddLayout);
        // Takes the picker launch so that its result can be handed back to this screen by hand.
        ShadowActivity.IntentForResult picker = shadowOf(pay).getNextStartedActivityForResult();
        shadowOf(pay).getNextStartedActivity(); // the picker is answered here, not opened as a screen
        // The picker was started with the library's choose request code.
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        File image = temp.newFile("voucher.png");
        // Writes a real image file, so the path handed back points at readable bytes.
        Files.write(image.toPath(), png());
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        // The plain path and the compressed path name the same file, so the entry reads the same
        // whichever path is used.
        media.setCompressed(true);
        media.setCompressPath(image.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Wraps the one picked image in a result intent and delivers it as RESULT_OK to the
        // request taken above.
        shadowOf(pay).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Two items means the add tile plus the image just picked.
        await(() -> vouchers.getAdapter().getItemCount() == 2);

        pay.findViewById(R.id.mSubmitBtn).performClick();
        await(pay::isFinishing);
        // After paying, the orders screen opens on page 2, and the server lists the deal under
        // status 2 with the vouchers sent.
        OrderActivity paid = follow();
        assertEquals(2, ((ViewPager) paid.findViewById(R.id.mPagerView)).getCurrentItem());
        assertTrue(server.lastRequestBody("/api/el/bp/buyEnd").contains("certImages"));
        assertTrue(server.callAs(me, "/api/el/order/buyList", "{\"status\":2}").contains(deal));

        // The pay window's countdown ended with its screen: when the window would have closed,
        // nothing opens.
        shadowOf(paid).clearNextStartedActivities();
        // Moves the clock on 31 minutes, given in seconds.
        pass(31 * 60);
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    /** J18: the seller sees the paid order and releases it; the buyer gets the shares. */
    @Test
    public void sellerReleasesPaidOrder() {
        String me = "13900000018";
        String them = "13900000118";
        server.trader(me, PASSWORD, 30, true);
        server.trader(them, PASSWORD, 0, false);
        // This account sells 10 and the other side pays it, so the deal waits for release.
        String deal = paid(sell(me, them, 10), them);
        SellOrderDetailActivity detail = sellDetail(me, deal);
        await(() -> "请放行".equals(text(detail, R.id.mStatusTxt)));
        assertEquals("确认放行", text(detail, R.id.mBtn));
        assertEquals("支付宝", right(detail, R.id.mPayTypeLayout));
        // The fee is 1% of 10 shares at price 1: 10 × 0.01 = 0.1.
        assertEquals("0.1（费率1%）", right(detail, R.id.mChargeLayout));
        // One voucher, the seed image sent by `paid`.
        assertEquals(1, this.<RecyclerView>view(detail, R.id.mRecyclerView).getAdapter().getItemCount());

        detail.findViewById(R.id.mBtn).performClick();
        await(detail::isFinishing);
        OrderActivity done = follow();
        // After release, the orders screen opens on page 3, and the buyer now holds the 10 shares
        // sold.
        assertEquals(3, ((ViewPager) done.findViewById(R.id.mPagerView)).getCurrentItem());
        assertTrue(server.callAs(them, "/api/el/exchange/kbAsset", "{}").contains("\"total\":10"));
    }

    /** J19: the seller appeals a paid order: a type and a description are required. */
    @Test
    public void sellerAppealsPaidOrder() {
        String me = "13900000019";
        String them = "13900000119";
        server.trader(me, PASSWORD, 30, true);
        server.trader(them, PASSWORD, 0, false);
        String deal = paid(sell(me, them, 11), them);
        SellOrderDetailActivity detail = sellDetail(me, deal);
        await(() -> "请放行".equals(text(detail, R.id.mStatusTxt)));
        assertEquals("申诉", text(detail, R.id.mCancelBtn));
        detail.findViewById(R.id.mCancelBtn).performClick();
        AppealActivity appeal = follow();
        // The appeal types arrive by request; the test waits until the screen's `mTypeBeans` field
        // is set.
        await(() -> loaded(appeal, "mTypeBeans"));

        // The two checks come in order: first a type is required, then a description, and no
        // complain request goes out before both are given.
        appeal.findViewById(R.id.mBtn).performClick();
        assertEquals("请选择申诉类型", toast());
        appeal.findViewById(R.id.mTypeLayout).performClick();
        clickChild(dialogView(R.id.rv_menu_list), 0, 0);
        assertEquals("未收到买家付款", right(appeal, R.id.mTypeLayout));
        appeal.findViewById(R.id.mBtn).performClick();
        assertEquals("请输入申诉描述", toast());
        this.<EditText>view(appeal, R.id.mDestEdt).setText("买家凭证是假的");
        // The counter counts the description's 7 characters against a limit of 255.
        assertEquals("7/255", text(appeal, R.id.mDestNumTxt));
        assertFalse(server.requests().contains("POST /api/el/bp/complain"));

        appeal.findViewById(R.id.mBtn).performClick();
        await(appeal::isFinishing);
        OrderActivity orders = follow();
        // After a sent appeal, the orders screen opens on page 4, where the deal shows its reason
        // and 申诉中.
        assertEquals(4, ((ViewPager) orders.findViewById(R.id.mPagerView)).getCurrentItem());
        listShowing(orders, "申诉原因：买家凭证是假的");
        assertTrue(visibleTexts(orders).contains("申诉中"));
    }

    /** J19: the buyer of an order the seller appealed sees it under 申诉 and reaches the service chat. */
    @Test
    public void buyerViewsOrderAppealedBySeller() {
        String me = "13900000022";
        String them = "13900000122";
        server.trader(me, PASSWORD, 0, false);
        server.trader(them, PASSWORD, 30, true);
        String deal = paid(sell(them, me, 13), me);
        // The seller files the appeal straight on the server with type 3; the buyer's screens must
        // then show it.
        assertEquals("操作成功\nnull", server.callAs(them, "/api/el/bp/complain",
                "{\"orderNo\":\"" + deal + "\",\"typeId\":3,\"complainInfo\":\"没有收到钱\"}"));
        OrderActivity orders = openOrders(openTrade(loginToMain(me, PASSWORD)));
        tab(orders, 4);
        RecyclerView list = listShowing(orders, "申诉原因：没有收到钱");
        // On the buyer side the same appeal reads 被申诉.
        assertTrue(visibleTexts(orders).contains("被申诉"));
        clickChild(list, 0, R.id.layout);
        BuyOrderDetailActivity detail = follow();
        await(() -> "被申诉".equals(text(detail, R.id.mStatusTxt)));
        assertTrue(visibleTexts(detail).containsAll(java.util.Arrays.asList("未收到买家付款", "没有收到钱", "张22")));
        assertEquals("联系客服", text(detail, R.id.mBtn));
        detail.findViewById(R.id.mBtn).performClick();
        assertEquals(BrowserActivity.class, follow().getClass());
    }

    /** J20: each reward ad watched counts on the trade task; with no SIM no ad is loaded. */
    @Test
    public void tradeTaskCountsRewardAds() {
        String me = "13900000020";
        server.trader(me, PASSWORD, 0, false);
        TradeActivity trade = openTrade(loginToMain(me, PASSWORD));
        trade.findViewById(R.id.mMenuUnsealTxt).performClick();
        TransactionTaskActivity task = follow();
        // Each tap adds one to the count shown; the task asks for 5.
        await(() -> "(0/5)".equals(text(task, R.id.mBtn)));
        task.findViewById(R.id.mBtn).performClick();
        await(() -> "(1/5)".equals(text(task, R.id.mBtn)));
        task.findViewById(R.id.mBtn).performClick();
        await(() -> "(2/5)".equals(text(task, R.id.mBtn)));

        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // An empty SIM operator makes the next tap stop at a dialog rather than count.
        shadowOf(telephony).setSimOperator("");
        task.findViewById(R.id.mBtn).performClick();
        // The dialog title is whatever `SystemUtils.getSimOperator` returns for this screen.
        assertEquals(com.selmevia.base.utils.SystemUtils.getSimOperator(task), dialogTitle());
        // Even after the queue drains the count stays at 2, and the server saw exactly two count
        // requests, one for each tap that loaded an ad.
        idle();
        assertEquals("(2/5)", text(task, R.id.mBtn));
        assertEquals(2, server.requests().stream().filter("POST /api/el/exchange/iTp"::equals).count());
    }

    /** J21: a frozen account pays its shares to unfreeze; a permanent freeze leads to the service chat. */
    @Test
    public void unfreezesAccount() {
        String me = "13900000021";
        server.trader(me, PASSWORD, 10, false);
        // The countdown below starts at 2 days 23 hours and the cost shown is 5; paying it leaves
        // 10 − 5 = 5 shares.
        server.freeze(me, "超时未付款", 3, 5);
        UnsealListActivity list = unsealList(openTrade(loginToMain(me, PASSWORD)));
        await(() -> text(list, R.id.mCountDownTxt).startsWith("2天23时"));
        listShowing(list, "超时未付款");
        list.findViewById(R.id.mBtn).performClick();
        UnsealActivity unseal = follow();
        assertEquals("5期权", text(unseal, R.id.mIntegralTxt));
        unseal.findViewById(R.id.mBtn).performClick();
        await(() -> "解封成功".equals(dialogTitle()));
        assertTrue(server.callAs(me, "/api/el/exchange/kbAsset", "{}").contains("\"total\":5"));
    }

    /** J21, frozen for good: no unfreezing, the button leads to the service chat. */
    @Test
    public void permanentFreezeLeadsToServiceChat() {
        String banned = "13900000121";
        server.trader(banned, PASSWORD, 0, false);
        // With -1 the list shows 永久冻结, and its button offers the service chat, not unfreezing.
        server.freeze(banned, "恶意申诉", -1, 5);
        UnsealListActivity forGood = unsealList(openTrade(loginToMain(banned, PASSWORD)));
        await(() -> "永久冻结".equals(text(forGood, R.id.mCountDownTxt)));
        assertEquals("联系客服", text(forGood, R.id.mBtn));
        forGood.findViewById(R.id.mBtn).performClick();
        assertEquals(BrowserActivity.class, follow().getClass());
    }

    // ------------------------------------------------------------------------------------------

    private TradeActivity openTrade(MainActivity main) {
        WebView web = main.findViewById(R.id.wv_browser_view);
        // Hands the mall link with type=share to the web view's client as if the page had
        // navigated to it; the client's handling starts the trade screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "mall/index.html?type=share");
        // Lets the queued work run before the next screen is taken.
        idle();
        return follow();
    }

    /** Trade → mMenuOrderTxt → my orders. */
    private OrderActivity openOrders(TradeActivity trade) {
        trade.findViewById(R.id.mMenuOrderTxt).performClick();
        return follow();
    }

    /** Trade → title right → trade settings → mUnsealLayout. */
    private UnsealListActivity unsealList(TradeActivity trade) {
        // The trade screen's title bar is found by type, by a walk over the whole view tree.
        TitleBar bar = findTitleBar(trade.getWindow().getDecorView());
        bar.getRightView().performClick();
        TradeSettingActivity settings = follow();
        settings.findViewById(R.id.mUnsealLayout).performClick();
        return follow();
    }

    /**
     * Depth-first search that returns the first TitleBar in child order, or null if the tree has
     * none.
     */
    private static TitleBar findTitleBar(android.view.View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TitleBar bar = findTitleBar(((android.view.ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /** Selects a status tab by a tap on its title in the tab strip; the strip switches the pager. */
    private static void tab(OrderActivity orders, int index) {
        tapTab(orders.getWindow().getDecorView(), index);
        // Checks that the tap really moved the pager to the index asked for.
        assertEquals(index, ((ViewPager) orders.findViewById(R.id.mPagerView)).getCurrentItem());
    }

    /** Trade → my orders → 卖出 → 待确认 → the deal's detail. */
    private SellOrderDetailActivity sellDetail(String me, String deal) {
        OrderActivity orders = openOrders(openTrade(loginToMain(me, PASSWORD)));
        orders.findViewById(R.id.mSellTxt).performClick();
        // On the sell side, tab 2 holds deals waiting for the seller to confirm.
        tab(orders, 2);
        clickChild(listShowing(orders, "订单编号：" + deal), 0, R.id.layout);
        return follow();
    }

    /** The seller sells a whole lot into a new buy order of the buyer (set-up); returns the deal. */
    private static String sell(String seller, String buyer, int kb) {
        // Every set-up sale uses price 1, so a lot of kb shares costs kb.
        String order = buyOrder(buyer, kb, "1");
        assertEquals("操作成功\nnull", server.callAs(seller, "/api/el/sp/sale",
                "{\"orderNo\":\"" + order + "\",\"orderFlag\":1,\"payPassword\":\"123456\"}"));
        // Takes the first orderNo in the seller's status-1 sale list; (?s) lets the match cross
        // line breaks. If no orderNo matches, the whole reply comes back unchanged.
        return server.callAs(seller, "/api/el/order/saleList", "{\"status\":1}")
                .replaceAll("(?s).*?\"orderNo\":\"(\\d+)\".*", "$1");
    }

    /** The buyer pays the deal with a voucher on the stand-in (set-up). */
    private static String paid(String deal, String buyer) {
        // Pays with type 2 and the server's seed image as the voucher, then returns the deal, so
        // calls chain as paid(sell(...), buyer).
        assertEquals("操作成功\nnull", server.callAs(buyer, "/api/el/bp/buyEnd",
                "{\"orderNo\":\"" + deal + "\",\"payType\":2,\"certImages\":[\"" + server.baseUrl() + "img/seed.png\"]}"));
        return deal;
    }

    /** Whether the screen holds what its request brought (the field is set from the reply). */
    private static boolean loaded(Activity activity, String field) {
        try {
            // Looks only at fields declared on the screen's own class; a missing name fails the
            // test through AssertionError rather than returning false.
            java.lang.reflect.Field f = activity.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(activity) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A 1x1 PNG. */
    private static byte[] png() {
        // The bytes are decoded again on each call; only the voucher test writes them to disk.
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    }
}
