package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.common.DescActivity;
import com.selmevia.app.ui.activity.home.CommonProblemActivity;
import com.selmevia.app.ui.activity.home.ReleaseDetailActivity;
import com.selmevia.app.ui.activity.home.ReleaseOrderActivity;
import com.selmevia.app.ui.activity.home.SearchActivity;
import com.selmevia.app.ui.activity.home.TradeActivity;
import com.selmevia.app.ui.activity.home.TransactionActivity;
import com.selmevia.app.ui.activity.home.TransactionTaskActivity;
import com.selmevia.app.ui.activity.home.order.activity.OrderActivity;
import com.selmevia.app.http.response.ReleaseOrderBean;
import com.selmevia.app.ui.activity.mine.school.VideoPlayActivity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.widget.layout.SettingLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import android.os.Looper;

import java.time.Duration;

/**
 * Trading jobs J10-J14: the trade home, the market, its search, publishing a buy order and
 * selling into one, each reached from the start (login, the Home mall's share link).
 */
public class TradeJobsTest extends AppHost {

    /** J10: assets, notices, the FAQ opening its rich text and the guide opening its video page. */
    @Test
    public void tradeHomeShowsAssetsAndOpensFaqAndGuide() {
        String me = "13900000010";
        server.trader(me, PASSWORD, 50, false);
        TradeActivity trade = openTrade(loginToMain(me, PASSWORD));
        await(() -> "50".equals(text(trade, R.id.mTotalTxt)) && visibleTexts(trade).contains("交易手续费是多少？"));
        assertEquals("0", text(trade, R.id.mFrozenTxt));

        trade.findViewById(R.id.mProblemLayout).performClick();
        CommonProblemActivity faq = follow();
        RecyclerView list = listShowing(faq, "交易手续费是多少？");
        clickChild(list, 0, R.id.layout);
        DescActivity desc = follow();
        assertEquals("交易手续费是多少？", desc.getTitle().toString());

        trade.findViewById(R.id.mGuideLayout).performClick();
        CommonProblemActivity guide = follow();
        RecyclerView videos = guide.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.mRecyclerView);
        await(() -> videos.getChildCount() == 2);
        clickChild(videos, 0, R.id.mPlayBtn);
        VideoPlayActivity video = follow();
        assertEquals("第一步", shadowOf((WebView) video.findViewById(R.id.viewWeb)).getLastLoadedUrl());
    }

    /** J11: the market shows the open times and the pending buy orders, filtered by lot size. */
    @Test
    public void marketListsBuyOrdersAndFiltersByLot() {
        String them = "13900000011";
        String me = "13900000111";
        server.trader(them, PASSWORD, 0, false);
        buyOrder(them, 5, "1.2");
        buyOrder(them, 20, "1");
        server.trader(me, PASSWORD, 0, false);
        TransactionActivity market = openMarket(openTrade(loginToMain(me, PASSWORD)));
        RecyclerView list = listShowing(market, "139****0011");
        await(() -> "每日 09:00-21:00".equals(text(market, R.id.mTimeTxt)));
        assertEquals("[20, 5]", lots(list, them));
        assertEquals("20", ((TextView) list.getChildAt(0).findViewById(R.id.mTotalPriceTxt)).getText().toString());

        market.findViewById(R.id.mOrderMinTxt).performClick();
        await(() -> "[5]".equals(lots(list, them)));
        assertTrue(server.lastRequestBody("/api/el/order/orderSaleList").contains("\"listStatus\":1"));
        market.findViewById(R.id.mOrder10_50Txt).performClick();
        await(() -> "[20]".equals(lots(list, them)));

        // With a second page loaded, a return from the search starts the list again at page 1,
        // so no order shows twice.
        for (int i = 0; i < 10; i++) {
            buyOrder(them, 1, "1");
        }
        market.findViewById(R.id.mTotalOrderTxt).performClick();
        await(() -> list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) market.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() > 10);
        market.findViewById(R.id.mSearchLayout).performClick();
        follow();
        back(market);
        List<ReleaseOrderBean> rows = ((BaseAdapter<ReleaseOrderBean>) list.getAdapter()).getData();
        assertEquals(rows.size(), rows.stream().map(ReleaseOrderBean::getOrderNo).distinct().count());
    }

    /** J12: the search button shows only with a key; a match lists the order, none shows nothing. */
    @Test
    public void searchFindsBuyOrdersByKey() {
        String them = "13900000012";
        String me = "13900000112";
        server.trader(them, PASSWORD, 0, false);
        buyOrder(them, 7, "1.1");
        server.trader(me, PASSWORD, 0, false);
        TransactionActivity market = openMarket(openTrade(loginToMain(me, PASSWORD)));
        market.findViewById(R.id.mSearchLayout).performClick();
        SearchActivity search = follow();
        View button = search.findViewById(R.id.mBtn);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        assertFalse(button.isShown());

        this.<EditText>view(search, R.id.mKeyEdt).setText(them);
        button.performClick();
        await(() -> "[7]".equals(lots(list, them)));
        assertTrue(visibleTexts(search).contains("7.7"));
        clickChild(list, 0, R.id.mBtn);
        ReleaseDetailActivity detail = follow();
        assertEquals("7.7", right(detail, R.id.mTotalLayout));
        this.<EditText>view(search, R.id.mKeyEdt).setText("");
        assertFalse(button.isShown());
        assertEquals(0, list.getAdapter().getItemCount());

        this.<EditText>view(search, R.id.mKeyEdt).setText("13700000000");
        button.performClick();
        await(() -> server.lastRequestBody("/api/el/order/search").contains("13700000000"));
        pass(1);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** J13: the checks of the publish form, then an order of 5 at 1.2 with the trade password. */
    @Test
    public void publishesBuyOrderAfterItsChecks() {
        String me = "13900000013";
        server.trader(me, PASSWORD, 0, false);
        server.callAs(me, "/api/el/pt/payOpenOrOff", "{\"id\":3,\"isOpen\":1}");
        TradeActivity trade = openTrade(loginToMain(me, PASSWORD));
        trade.findViewById(R.id.mMenuReleaseTxt).performClick();
        ReleaseOrderActivity release = follow();
        await(() -> text(release, R.id.mPrice10BelowTxt).equals("(0.8-1.5)"));
        // The pay list asked for on opening has its reply handled before the methods change.
        await(() -> server.requests().contains("POST /api/el/pt/payList"));
        settle();
        release.findViewById(R.id.mCommitBtn).performClick();
        assertEquals("请选择支付方式", dialogTitle());
        confirm();

        server.callAs(me, "/api/el/pt/payOpenOrOff", "{\"id\":3,\"isOpen\":0}");
        back(release);
        await(() -> right(release, R.id.mPayLayout).contains("支付宝"));
        release.findViewById(R.id.mPriceLayout).performClick();
        assertEquals("请输入买入数量", dialogTitle());
        confirm();
        release.findViewById(R.id.mCommitBtn).performClick();
        assertEquals("请输入买入数量", dialogTitle());
        confirm();

        pass(1);
        release.findViewById(R.id.mNumberLayout).performClick();
        keys(R.id.mRecyclerView, "5");
        dialogView(R.id.mSaveTxt).performClick();
        pass(1);
        assertEquals("5", right(release, R.id.mNumberLayout));
        release.findViewById(R.id.mCommitBtn).performClick();
        assertEquals("请输入期权单价", dialogTitle());
        confirm();
        // A zero price, written either way.
        for (String zero : new String[] {"0", "0.00"}) {
            release.findViewById(R.id.mPriceLayout).performClick();
            keys(R.id.rv_pay_list, zero);
            dialogView(R.id.iv_pay_save).performClick();
            pass(1);
            release.findViewById(R.id.mCommitBtn).performClick();
            assertEquals("总价不能为0", dialogTitle());
            confirm();
        }
        release.findViewById(R.id.mPriceLayout).performClick();
        keys(R.id.rv_pay_list, "1.6");
        dialogView(R.id.iv_pay_save).performClick();
        pass(1);
        assertEquals("请输入对应区间单价", dialogTitle());
        confirm();
        release.findViewById(R.id.mPriceLayout).performClick();
        // The second point is not taken, so this reads 1.2.
        keys(R.id.rv_pay_list, "1..2");
        dialogView(R.id.iv_pay_save).performClick();
        pass(1);
        assertEquals("6.0", right(release, R.id.mTotalLayout));
        assertFalse(server.requests().contains("POST /api/el/order/buyOrder"));

        release.findViewById(R.id.mCommitBtn).performClick();
        keys(R.id.rv_pay_keyboard, "123456");
        await(() -> "发布成功".equals(dialogTitle()));
        confirm();
        assertTrue(release.isFinishing());
        TransactionActivity market = follow();
        RecyclerView list = listShowing(market, "139****0013");
        assertEquals("[5]", lots(list, me));
        assertTrue(server.lastRequestBody("/api/el/order/buyOrder").contains("\"unitPrice\":1.2"));
    }

    /** J14: a sale before the trade task routes to the task; after it, a part of a small lot sells. */
    @Test
    public void sellsIntoBuyOrderOnceTradeTaskIsDone() {
        String them = "13900000014";
        String me = "13900000114";
        server.trader(them, PASSWORD, 0, false);
        buyOrder(them, 8, "1");
        server.trader(me, PASSWORD, 50, false);
        TransactionActivity market = openMarket(openTrade(loginToMain(me, PASSWORD)));
        RecyclerView list = listShowing(market, "139****0014");
        clickChild(list, position(list, them), R.id.mBtn);
        ReleaseDetailActivity detail = follow();
        // Committed before a quantity is picked: nothing is sent.
        detail.findViewById(R.id.mCommitBtn).performClick();
        keys(R.id.rv_pay_keyboard, "123456");
        pass(3);
        assertFalse(detail.isFinishing());
        assertFalse(server.requests().contains("POST /api/el/sp/sale"));
        detail.findViewById(R.id.mNumberLayout).performClick();
        keys(R.id.mRecyclerView, "3");
        dialogView(R.id.mSaveTxt).performClick();
        pass(1);
        assertEquals("3.03", right(detail, R.id.mPayLayout));
        detail.findViewById(R.id.mCommitBtn).performClick();
        keys(R.id.rv_pay_keyboard, "123456");
        await(() -> "请先完成今日交易任务".equals(dialogTitle()));
        confirm();
        TransactionTaskActivity task = follow();
        task.finish();

        server.trader(me, PASSWORD, 0, true);
        pass(4);
        detail.findViewById(R.id.mCommitBtn).performClick();
        keys(R.id.rv_pay_keyboard, "123456");
        await(detail::isFinishing);
        OrderActivity orders = follow();
        assertTrue(server.lastRequestBody("/api/el/sp/sale").contains("\"kbNumber\":3"));
        assertTrue(server.callAs(them, "/api/el/order/buyList", "{\"status\":1}").contains("\"kbNumber\":3"));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) orders.findViewById(R.id.mPagerView)).getCurrentItem());
    }

    // ------------------------------------------------------------------------------------------

    /** Main → Home mall → a link with type=share (the only way into trading). */
    TradeActivity openTrade(MainActivity main) {
        WebView web = main.findViewById(R.id.wv_browser_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "mall/index.html?type=share");
        idle();
        return follow();
    }

    /** The lots of this buyer's orders in a market list, in their order. */
    @SuppressWarnings("unchecked")
    static String lots(RecyclerView list, String buyer) {
        List<Integer> lots = new java.util.ArrayList<>();
        for (ReleaseOrderBean bean : ((BaseAdapter<ReleaseOrderBean>) list.getAdapter()).getData()) {
            if (bean.getPhone().equals(buyer)) {
                lots.add(bean.getKbNumber());
            }
        }
        return lots.toString();
    }

    /** The position of this buyer's first order in a market list. */
    @SuppressWarnings("unchecked")
    static int position(RecyclerView list, String buyer) {
        List<ReleaseOrderBean> beans = ((BaseAdapter<ReleaseOrderBean>) list.getAdapter()).getData();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getPhone().equals(buyer)) {
                return i;
            }
        }
        return -1;
    }

    /** Trade → mTransactionLayout → the market. */
    TransactionActivity openMarket(TradeActivity trade) {
        trade.findViewById(R.id.mTransactionLayout).performClick();
        return follow();
    }

    /** Another user publishes a buy order on the stand-in (set-up); returns its number. */
    static String buyOrder(String phone, int kb, String price) {
        assertEquals("操作成功\nnull", server.callAs(phone, "/api/el/order/buyOrder",
                "{\"kbNumber\":" + kb + ",\"unitPrice\":" + price + ",\"payPassword\":\"123456\"}"));
        return server.callAs(phone, "/api/el/order/buyList", "{\"status\":0}").replaceAll("(?s).*?\"orderNo\":\"(\\d+)\".*", "$1");
    }

    /** The StatusDialog on top (tips and results), or null. */
    static Dialog statusDialog() {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.mIconView) != null
                    && dialogs.get(i).findViewById(R.id.mSubmitBtn) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The title of the StatusDialog on top, or null. */
    static String dialogTitle() {
        Dialog dialog = statusDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.mTitleTxt)).getText().toString();
    }

    /** Confirms the StatusDialog on top. */
    static void confirm() {
        statusDialog().findViewById(R.id.mSubmitBtn).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until a list on the screen shows a text containing this one, and returns the list. */
    static RecyclerView listShowing(Activity activity, String shown) {
        await(() -> visibleTexts(activity).stream().anyMatch(t -> t.contains(shown)));
        return find(activity.getWindow().getDecorView(), shown);
    }

    private static RecyclerView find(View view, String shown) {
        if (view instanceof RecyclerView && view.isShown()) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                if (contains(((RecyclerView) view).getChildAt(i), shown)) {
                    return (RecyclerView) view;
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(View view, String shown) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(shown)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks a view (or the row itself, id 0) of the list's row at this position. */
    static void clickChild(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** A view of the showing dialog that has it, the latest first. */
    static <V extends View> V dialogView(int id) {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** Types on a number keyboard dialog (quantity, price or trade password). */
    static void keys(int keyboardId, String input) {
        RecyclerView keyboard = dialogView(keyboardId);
        for (char c : input.toCharArray()) {
            int position = c == '0' ? 10 : c == '.' ? 9 : c - '1';
            clickChild(keyboard, position, 0);
        }
    }

    /** Gives a reply already sent by the stand-in time to reach the main looper, and runs it. */
    static void settle() {
        runFor(300);
    }

    /** Lets this many seconds pass (the single-click guard, countdowns). */
    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String right(Activity activity, int id) {
        CharSequence text = ((SettingLayout) activity.findViewById(id)).getRightText();
        return text == null ? "" : text.toString();
    }
}
