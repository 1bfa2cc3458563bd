/*
 * Shows each shared dialog over a plain Robolectric activity and drives it by tapping rows and
 * buttons inside the latest shown dialog. Whatever the listener hands back is captured in a local
 * array or list. tapRow measures and lays out the list before looking up a row, because a
 * RecyclerView creates no view holders until it is laid out. shown reads from ShadowDialog's
 * latest dialog, so it refers to the most recently shown one.
 */
package com.selmevia.app.ui.dialog.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.http.response.PayTypeBean;
import com.selmevia.base.abs.AbsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The shared dialogs hand back what the user picked or typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogsTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        // A fresh activity for each test, so no dialog from an earlier test is the latest one.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps the row at this adapter position of the list inside the shown dialog. */
    private static void tapRow(RecyclerView list, int position) {
        // Runs posted work first, such as the adapter's data being applied, before the list is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 1080 wide and up to 1920 tall, room for every row of these short lists. A row
        // laid out beyond the height would have no holder, and the lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets work posted by the click, such as the listener call and the dismissal, run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <V extends View> V shown(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void payPasswordReturnsTheSixDigitsTypedOnItsKeyboard() {
        // A one-element array gives the lambda something it may write to.
        String[] result = new String[1];
        new PayPasswordDialog.Builder(mActivity)
                .setListener((dialog, password) -> result[0] = password)
                .show();
        RecyclerView keyboard = shown(R.id.rv_pay_keyboard);

        // keys: 1-9 at 0-8, blank at 9, 0 at 10, delete at 11
        for (int key : new int[]{0, 1, 2, 11, 2, 3, 4, 9}) {
            // Trace: keys 0, 1 and 2 type 1, 2 and 3; key 11 deletes the 3; keys 2, 3 and 4 type
            // 3, 4 and 5; key 9 is blank and adds nothing, leaving "12345".
            tapRow(keyboard, key);
        }
        assertNull("five digits are not a password yet", result[0]);
        // Key 10 types 0, making the sixth digit, so the listener fires with "123450" and the
        // dialog closes.
        tapRow(keyboard, 10);

        assertEquals("123450", result[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuReturnsThePickedRowAndLabelsPayTypes() {
        // Pay type 0 is labelled with its bank name. The asserts below show pay type 1 labelled
        // with a fixed text instead.
        PayTypeBean bank = new PayTypeBean();
        bank.setPayType(0);
        bank.setAccountBank("工商银行");
        PayTypeBean wechat = new PayTypeBean();
        wechat.setPayType(1);
        PayTypeBean alipay = new PayTypeBean();
        alipay.setPayType(2);
        // Slot 0 receives the position and slot 1 the data object the listener is handed.
        Object[] picked = new Object[2];
        new MenuDialog.Builder(mActivity)
                .setCancel("取消")
                .setList(Arrays.asList(bank, wechat, alipay))
                .setListener((MenuDialog.OnListener<PayTypeBean>) (dialog, position, data) -> {
                    picked[0] = position;
                    picked[1] = data;
                })
                .show();
        RecyclerView list = shown(R.id.rv_menu_list);
        tapRow(list, 0);
        // The rows are read after the dialog has closed; the holders still keep the text they were
        // bound with.
        assertEquals("工商银行", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("微信账号", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        assertEquals(0, picked[0]);
        // assertSame shows that the listener gets the very object placed in the list.
        assertSame(bank, picked[1]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void singleSelectReturnsOnlyTheLastChoice() {
        List<HashMap<Integer, String>> results = new java.util.ArrayList<>();
        // Row 1 starts selected; in single-select mode, tapping row 0 replaces it, so confirm
        // delivers only {0: "女"}.
        new SelectDialog.Builder(mActivity)
                .setTitle("请选择你的性别")
                .setList("女", "男")
                .setSingleSelect()
                .setSelect(1)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(AbsDialog dialog, HashMap<Integer, String> data) {
                        results.add(data);
                    }
                })
                .show();
        tapRow(shown(R.id.rv_select_list), 0);
        shown(R.id.tv_ui_confirm).performClick();

        // One entry after both the tap and the confirm shows that the listener fired once.
        assertEquals(1, results.size());
        HashMap<Integer, String> expected = new HashMap<>();
        expected.put(0, "女");
        assertEquals(expected, results.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
