/*
 * A Builder subclass written like the app's dialogs sets a two-line layout and a bottom slide
 * animation, and registers itself for clicks on the second line. The tests show it over a
 * Robolectric activity and read window attributes, shadow cancel flags and lifecycle state.
 * getDialog returns the same instance after show and after dismissal, which is what lets a
 * listener still reach it. The main looper is idled after each tap or back press so that a posted
 * dismissal finishes before isShowing is read.
 */
package com.selmevia.base.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A dialog builder shows its layout, routes taps, dismisses and keeps its dialog for listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsDialogTest {

    /** Written like the app's dialogs. */
    static final class Builder extends AbsDialog.Builder<Builder> {
        final TextView mTitle;
        final List<AbsDialog> mDismissed = new ArrayList<>();

        /**
         * setContentView must come before findViewById, or mTitle would be looked up in a layout
         * not yet set. ANIM_BOTTOM is this builder's starting animation.
         */
        Builder(Context context) {
            super(context);
            setContentView(android.R.layout.simple_list_item_2);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);
            mTitle = findViewById(android.R.id.text1);
            // Routes taps on text2 to this builder's onClick; text1 gets no click listener.
            setOnClickListener(android.R.id.text2);
        }

        Builder setTitle(CharSequence text) {
            mTitle.setText(text);
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismisses first and records getDialog afterwards, which relies on the builder
            // keeping its dialog after dismissal.
            if (v.getId() == android.R.id.text2) {
                dismiss();
                mDismissed.add(getDialog());
            }
        }

        @Override
        public Builder setGravity(int gravity) {
            // Only CENTER swaps the animation, to scale, before the gravity is passed on; any
            // other gravity keeps the current animation.
            if (gravity == Gravity.CENTER) {
                setAnimStyle(AbsDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }
    }

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsItsLayoutAndDismissesKeepingTheDialog() {
        // The title is set before show, straight into the content view that the dialog then
        // displays.
        Builder builder = new Builder(mActivity).setTitle("标题");
        builder.show();
        AbsDialog dialog = builder.getDialog();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("标题", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        assertSame(mActivity, builder.getActivity());
        // Requests may be tied to the shown dialog.
        assertEquals(Lifecycle.State.RESUMED, dialog.getLifecycle().getCurrentState());
        // A bottom sheet by default: at the bottom, across the width, sliding up.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(AbsDialog.ANIM_BOTTOM, params.windowAnimations);

        // The builder's findViewById reaches the view inside the shown dialog, so this tap goes
        // through the registered listener.
        builder.<View>findViewById(android.R.id.text2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, builder.mDismissed.size());
        assertSame(dialog, builder.mDismissed.get(0));
        // Still the same instance after dismissal, the one the listener recorded above.
        assertSame(dialog, builder.getDialog());
    }

    @Test
    public void cancelSettingsApplyBeforeAndAfterShow() {
        // Outside taps off, back still closes it.
        Builder builder = new Builder(mActivity).setCanceledOnTouchOutside(false).setCancelable(true);
        builder.show();
        // The shadow exposes the cancel flags that the builder passed to the dialog.
        ShadowDialog shadow = shadowOf(builder.getDialog());
        assertTrue(shadow.isCancelable());
        assertFalse(shadow.isCancelableOnTouchOutside());

        // Not cancelable blocks back and outside taps, also on a dialog already shown.
        Builder locked = new Builder(mActivity);
        locked.show();
        // A builder with no cancel settings closes on outside taps.
        assertTrue(shadowOf(locked.getDialog()).isCancelableOnTouchOutside());
        // Called on an already shown dialog, this clears both flags, so the back press below
        // leaves it open.
        locked.setCancelable(false);
        assertFalse(shadowOf(locked.getDialog()).isCancelable());
        assertFalse(shadowOf(locked.getDialog()).isCancelableOnTouchOutside());
        locked.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked.getDialog().isShowing());

        // Cancelable again: back closes it.
        locked.setCancelable(true);
        // With cancelable back on, the same back press now closes the dialog.
        locked.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(locked.getDialog().isShowing());
    }

    @Test
    public void placementFollowsGravityOrAnimationAndDelayedWorkRunsLater() {
        // Goes through the overridden setGravity, so CENTER also switches the animation to scale.
        Builder builder = new Builder(mActivity).setGravity(Gravity.CENTER);
        builder.show();
        assertEquals(Gravity.CENTER, builder.getDialog().getWindow().getAttributes().gravity);
        assertEquals(AbsDialog.ANIM_SCALE, builder.getDialog().getWindow().getAttributes().windowAnimations);

        // A side panel by default: at the end, over the full height.
        Builder panel = new Builder(mActivity).setAnimStyle(AbsDialog.ANIM_RIGHT);
        // No gravity is set here, so the END gravity and full height are derived from ANIM_RIGHT
        // alone.
        panel.show();
        assertEquals(Gravity.END, panel.getDialog().getWindow().getAttributes().gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.getDialog().getWindow().getAttributes().height);

        List<String> runs = new ArrayList<>();
        // The task reads the title when it runs, not when it is posted; the title changes after
        // posting, so "later" proves it ran late.
        builder.postDelayed(() -> runs.add(builder.mTitle.getText().toString()), 300);
        builder.setTitle("later");
        // Trace: after 299 ms the 300 ms task has not run; one more millisecond reaches 300 and
        // runs it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(299));
        assertTrue(runs.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
        assertEquals("later", runs.get(0));
    }

    @Test
    public void closesWithItsFinishingScreen() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Builder builder = new Builder(controller.get());
        builder.show();
        // A pause and resume of a screen that keeps living leaves the dialog up.
        controller.pause().resume();
        assertTrue(builder.getDialog().isShowing());

        // Once the activity is finishing, its next pause closes the dialog.
        controller.get().finish();
        controller.pause();
        assertFalse(builder.getDialog().isShowing());
    }
}
