/*
 * Builds each base widget in code inside a Robolectric activity, drives it the way the screens do,
 * and checks its visible state after each step. Timed widgets are advanced by idling the main
 * looper for set durations, so delays are measured in virtual time. Each test gets its own
 * activity, created fresh in setUp.
 */
package com.selmevia.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.layout.StatusLayout;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.SubmitButton;
import com.selmevia.base.widget.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The behaviour the screens rely on from the base widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, giving the widgets a live
        // context.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void switchButtonTellsOnlyRealChanges() {
        // The switch starts checked from the XML checked attribute, not from a setter call.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.checked, "true").build();
        SwitchButton button = new SwitchButton(mActivity, attrs);
        List<Boolean> heard = new ArrayList<>();
        // Like PayActivity: the listener sets the state it was told.
        button.setOnCheckedChangeListener((b, checked) -> {
            heard.add(checked);
            b.setChecked(checked);
        });
        assertTrue(button.isChecked());

        // Setting the state the switch already has must not call the listener.
        button.setChecked(true);
        assertTrue(heard.isEmpty());

        button.performClick();
        assertFalse(button.isChecked());
        button.setChecked(true);
        // There are only two calls: the listener's own setChecked with the value it was told
        // changes nothing, so it is not heard again, which keeps it from looping.
        assertEquals(List.of(false, true), heard);
    }

    @Test
    public void submitButtonIsBusyFromATapUntilReset() {
        SubmitButton button = new SubmitButton(mActivity);
        mActivity.setContentView(button);
        List<String> clicks = new ArrayList<>();
        button.setOnClickListener(v -> clicks.add("tap"));

        // The first tap reaches the listener and makes the button busy; taps while it is busy
        // return false and are not passed on.
        assertTrue(button.performClick());
        assertTrue(button.isSubmitting());
        assertFalse(button.performClick());
        assertEquals(1, clicks.size());

        // The error state holds for exactly 3000 ms: at 2999 ms the button still refuses, and one
        // millisecond later it is free.
        button.showError(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(button.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(button.isSubmitting());

        assertTrue(button.performClick());
        button.showSucceed();
        // Success does not release the button by itself, even after ten seconds; only reset()
        // does, which makes the third counted tap possible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(button.isSubmitting());
        button.reset();
        assertTrue(button.performClick());
        assertEquals(3, clicks.size());
    }

    @Test
    public void countdownCountsDownAndEnablesAgain() {
        CountdownView view = new CountdownView(mActivity);
        mActivity.setContentView(view);
        view.setText("获取验证码");
        view.stop(); // nothing running: no change
        assertEquals("获取验证码", view.getText().toString());

        // A run lasts 60 seconds at one tick per second: the label shows the remaining seconds and
        // the view stays disabled until the original label returns.
        view.start();
        assertFalse(view.isEnabled());
        assertTrue(view.getText().toString().contains("60"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.getText().toString().contains("59"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(view.isEnabled());
        assertEquals("获取验证码", view.getText().toString());

        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Stopping mid-run restores the label and enables the view at once, and no tick left over
        // from the stopped run changes the label in the next 60 seconds.
        view.stop();
        assertTrue(view.isEnabled());
        assertEquals("获取验证码", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", view.getText().toString());
    }

    @Test
    public void statusLayoutShowsLoadingEmptyAndErrorWithRetry() {
        StatusLayout layout = new StatusLayout(mActivity);
        TextView content = new TextView(mActivity);
        layout.addView(content);
        assertFalse(layout.isShow());

        layout.showLoading();
        assertTrue(layout.isShow());
        // The status overlay is the last child, added after the content, and the same view is
        // reused for the loading, empty and error states.
        View overlay = layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.base_status_progress).getVisibility());
        assertEquals(mActivity.getString(R.string.base_status_loading), layout.getHint().toString());

        layout.showEmpty();
        assertEquals(View.GONE, overlay.findViewById(R.id.base_status_progress).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.base_status_icon).getVisibility());
        assertEquals(mActivity.getString(R.string.base_status_empty), layout.getHint().toString());
        overlay.performClick(); // empty has no retry

        List<StatusLayout> retries = new ArrayList<>();
        layout.showError(retries::add);
        assertEquals(mActivity.getString(R.string.base_status_error), layout.getHint().toString());
        // A click on the error overlay calls the retry listener once, with the layout itself as
        // the argument.
        overlay.performClick();
        assertEquals(1, retries.size());
        assertSame(layout, retries.get(0));

        // After showComplete the overlay is hidden, the content is visible again, and the old
        // retry listener no longer fires on a click.
        layout.showComplete();
        assertFalse(layout.isShow());
        assertEquals(View.VISIBLE, content.getVisibility());
        overlay.performClick();
        assertEquals(1, retries.size());
    }

    @Test
    public void settingLayoutShowsLeftAndRightText() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bar_leftText, "昵称")
                .addAttribute(R.attr.bar_rightText, "小明")
                .build();
        SettingLayout layout = new SettingLayout(mActivity, attrs);
        TextView left = layout.findViewById(R.id.base_setting_left);
        assertEquals("昵称", left.getText().toString());
        assertEquals("小明", layout.getRightText().toString());

        // Any CharSequence is accepted and shown as its text, and null shows as an empty string.
        layout.setRightText(new StringBuffer("12").append(".5"));
        assertEquals("12.5", layout.getRightText().toString());
        layout.setRightText(null);
        assertEquals("", layout.getRightText().toString());
        layout.setLeftText("手机号");
        assertEquals("手机号", left.getText().toString());
    }
}
