package com.selmevia.app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.selmevia.app.aop.SingleClickAspect;
import com.selmevia.app.ui.activity.source.RuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The @SingleClick rule of the woven screens: a repeat on the same view within value() (1000 ms)
 * is dropped and leaves the kept time alone; a later one, or one on another view, passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleClickTest {

    private static long lastTime(SingleClickAspect aspect) {
        return SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(aspect);
    }

    private static String lastTag(SingleClickAspect aspect) {
        return SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(aspect);
    }

    /** Pretends the last accepted click was this many ms ago. */
    private static void acceptedAgo(SingleClickAspect aspect, long ago) {
        SingleClickAspect.ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(aspect, System.currentTimeMillis() - ago);
    }

    @Test
    public void repeatsWithinTheIntervalAreDropped() {
        SingleClickAspect aspect = SingleClickAspect.aspectOf();
        RuleActivity activity = new RuleActivity();
        View button = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());

        activity.onClick(button);
        String tag = lastTag(aspect);
        assertTrue(tag.contains(RuleActivity.class.getName() + ".onClick("));

        // a repeat 600 ms later is dropped: the kept time does not move
        acceptedAgo(aspect, 600);
        long kept = lastTime(aspect);
        activity.onClick(button);
        assertEquals(kept, lastTime(aspect));
        assertEquals(tag, lastTag(aspect));

        // another view at once passes
        activity.onClick(other);
        assertNotEquals(tag, lastTag(aspect));

        // the same view again after the full interval passes
        activity.onClick(button);
        acceptedAgo(aspect, 1000);
        kept = lastTime(aspect);
        activity.onClick(button);
        assertTrue(lastTime(aspect) > kept);
        assertSame(aspect, SingleClickAspect.aspectOf());
    }
}
