package com.selmevia.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.source.RecordActivity;
import com.selmevia.app.ui.activity.source.RuleActivity;

import org.junit.FixMethodOrder;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Source tab as the seed user (100 integral, no cards) sees it: the overview with my and
 * expired cards (J28), exchanging cards from the warehouse with an SMS code and the trade password
 * (J29), then the records of integral, source value and contribution with their rules (J30).
 * The stand-in keeps its state for the class, so the records follow the exchanges.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SourceJobsTest extends AppHost {

    @Test
    public void j28j29_overviewThenExchangeCardsFromWarehouse() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        tab(main, 1);
        ViewPager pager = main.findViewById(R.id.mPagerView);
        await(() -> "100".equals(text(main, R.id.mTotalIntegralTxt)));
        await(() -> server.requests().contains("POST /api/el/manor/myWarehouse"));
        assertEquals(0, list(pager, 0).getAdapter().getItemCount());

        pager.setCurrentItem(2, false);
        await(() -> list(pager, 2).getAdapter().getItemCount() == 4);
        RecyclerView warehouse = list(pager, 2);
        tapRow(warehouse, 1, R.id.mDetailLayout);
        List<String> detail = texts(top().getWindow().getDecorView());
        assertTrue(detail.toString(), detail.contains("初级源力卡") && detail.contains("100积分") && detail.contains("120积分"));
        tap(top().findViewById(R.id.mCancelView));

        // 初级源力卡 costs 100 integral, 萌新源力卡 is given for 0.
        exchange(pager, 1, true);
        await(() -> "0".equals(text(main, R.id.mTotalIntegralTxt)));
        assertEquals(0, pager.getCurrentItem());
        await(() -> list(pager, 0).getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list(pager, 0), 0)).contains("初级源力卡"));
        String body = server.lastRequestBody("/api/el/manor/coin");
        assertTrue(body, body.contains("\"id\":2") && body.contains("\"payPassWord\":\"123456\"")
                && body.contains("\"smsCode\":\"" + server.lastSmsCode(PHONE) + "\""));

        pager.setCurrentItem(2, false);
        idle();
        exchange(pager, 0, false);
        await(() -> list(pager, 0).getAdapter().getItemCount() == 2);
        assertEquals("0", text(main, R.id.mTotalIntegralTxt));
        pager.setCurrentItem(2, false);
        await(() -> "已兑完".equals(((TextView) row(list(pager, 2), 0).findViewById(R.id.mExchangeBtn)).getText().toString()));

        // Both cards run for 30 days, so none has expired yet.
        pager.setCurrentItem(1, false);
        await(() -> server.requests().contains("POST /api/el/manor/myZoonHistory"));
        assertEquals(0, list(pager, 1).getAdapter().getItemCount());
    }

    @Test
    public void j30_recordsOfIntegralSourceValueAndContribution() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        tab(main, 1);
        tap(main.findViewById(R.id.mMyIntegralLayout));
        RecordActivity record = follow();
        ViewPager pager = record.findViewById(R.id.mPagerView);
        // After the exchanges of j28j29 the integral is 0, its newest record the 萌新 card's.
        await(() -> "0".equals(text(record, R.id.mTotalTxt)) && list(pager, 0).getAdapter().getItemCount() > 0);
        List<String> newest = texts(row(list(pager, 0), 0));
        assertTrue(newest.toString(), newest.contains("兑换初级源力卡") || newest.contains("兑换萌新源力卡"));

        pager.setCurrentItem(1, false);
        await(() -> "11".equals(text(record, R.id.mTotalTxt)) && list(pager, 1).getAdapter().getItemCount() == 2);
        assertEquals("11", text(record, R.id.mLeftTxt));
        assertTrue(texts(row(list(pager, 1), 1)).contains("兑换初级源力卡"));

        pager.setCurrentItem(2, false);
        await(() -> server.requests().contains("POST /api/el/manor/contributes"));
        await(() -> "0".equals(text(record, R.id.mTotalTxt)));

        tap(record.findViewById(R.id.mRuleView));
        Activity rule = follow();
        assertTrue(rule instanceof RuleActivity);
    }

    /** Warehouse → 兑换 → the SMS check dialog → the trade password; confirms the success. */
    private void exchange(ViewPager pager, int position, boolean tryMistakes) {
        settled();
        tapRow(list(pager, 2), position, R.id.mExchangeBtn);
        await(() -> top() != null && top().findViewById(R.id.et_safe_idcard) != null);
        Dialog safe = top();
        EditText idCard = safe.findViewById(R.id.et_safe_idcard);
        EditText code = safe.findViewById(R.id.et_safe_code);
        View send = safe.findViewById(R.id.cv_safe_countdown);
        if (tryMistakes) {
            type(idCard, "123");
            assertFalse(send.isEnabled());
        }
        type(idCard, "1234");
        assertTrue(send.isEnabled());
        int sent = count("POST /api/el/sms/sendCoin");
        tap(send);
        await(() -> count("POST /api/el/sms/sendCoin") > sent && safe.getContext().getString(R.string.common_code_send_hint).equals(toast()));
        int coins = count("POST /api/el/manor/coin");
        if (tryMistakes) {
            code.setText("12");
            tap(safe.findViewById(R.id.tv_ui_confirm));
            assertEquals(safe.getContext().getString(R.string.common_code_error_hint), toast());
            code.setText(server.lastSmsCode(PHONE));
            type(idCard, "12");
            tap(safe.findViewById(R.id.tv_ui_confirm));
            assertEquals(safe.getContext().getString(R.string.common_idcard_code_error_hint), toast());
            assertTrue(safe.isShowing());
            assertEquals(coins, count("POST /api/el/manor/coin"));
            type(idCard, "1234");
        }
        code.setText(server.lastSmsCode(PHONE));
        tap(safe.findViewById(R.id.tv_ui_confirm));
        payPassword("123456");
        await(() -> count("POST /api/el/manor/coin") > coins && top() != null
                && texts(top().getWindow().getDecorView()).contains("兑换成功"));
        tap(top().findViewById(R.id.mSubmitBtn));
    }

    /** Types the password on the pay-password dialog's keyboard (keys 1..9, then blank, 0, delete). */
    static void payPassword(String digits) {
        Dialog dialog = top();
        RecyclerView keyboard = dialog.findViewById(R.id.rv_pay_keyboard);
        layout(keyboard);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keyboard.findViewHolderForAdapterPosition(position).itemView.performClick();
            idle();
        }
    }

    /** Types as a keyboard does: the field's own text is edited, key by key. */
    static void type(EditText field, String text) {
        field.getText().clear();
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
        idle();
    }

    /** The dialog shown last that still shows (a loading dialog may have come and gone since). */
    static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits until no request of the screen is running (its loading dialog is gone). */
    static void settled() {
        await(() -> top() == null || !texts(top().getWindow().getDecorView()).contains("加载中…"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void tab(MainActivity main, int index) {
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        tap(nav.getChildAt(index));
    }

    /** The list on a page of a pager of fragments, laid out so that its rows exist. */
    static RecyclerView list(ViewPager pager, int page) {
        View pageView = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView list = pageView.findViewById(R.id.mRecyclerView);
        layout(list);
        return list;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps a view of a row, laid out just before, as the user sees it. */
    static void tapRow(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(list, position).findViewById(id).performClick();
        idle();
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        idle();
    }
}
