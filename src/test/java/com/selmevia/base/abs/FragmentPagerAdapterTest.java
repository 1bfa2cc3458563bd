/*
 * Puts three empty fragment classes into the FragmentPagerAdapter behind a ViewPager in a
 * Robolectric FragmentActivity. It checks index lookup by class, which fragment counts as shown,
 * and what lazy mode does to page creation and lifecycle states. Lazy mode is switched on after
 * setAdapter and before the first layout. Layout has to run after setAdapter and after each
 * setCurrentItem before the shown fragment or any lifecycle state is read.
 */
package com.selmevia.base.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen's pager: index lookup, the shown fragment, and lazy loading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentPagerAdapterTest {

    /**
     * Public static classes with no-argument constructors, as a fragment manager needs to recreate
     * a fragment.
     */
    public static class PageA extends Fragment {
    }

    public static class PageB extends Fragment {
    }

    public static class PageC extends Fragment {
    }

    @Test
    public void findsPagesAndTracksTheShownOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager, new FrameLayout.LayoutParams(480, 800));

        FragmentPagerAdapter<Fragment> adapter = new FragmentPagerAdapter<>(activity);
        PageA a = new PageA();
        PageB b = new PageB();
        PageC c = new PageC();
        adapter.addFragment(a);
        adapter.addFragment(b);
        adapter.addFragment(c);
        pager.setAdapter(adapter);
        // Switched on before the first layout, so the first pages are created under lazy rules.
        adapter.setLazyMode(true);

        assertEquals(1, adapter.getFragmentIndex(PageB.class));
        // Every page is a Fragment subclass, yet Fragment.class gives -1, so the lookup matches
        // the exact class.
        assertEquals(-1, adapter.getFragmentIndex(Fragment.class));
        // The launch intent usually lacks the fragment class.
        assertEquals(-1, adapter.getFragmentIndex(null));

        layout(pager);
        assertSame(a, adapter.getShowFragment());
        // A limit of 1 keeps only the shown page and its neighbour; with page 0 shown, page 2 is
        // not yet added.
        assertEquals(1, pager.getOffscreenPageLimit());
        // Lazy: the third page is not made until it is near.
        assertEquals(false, c.isAdded());

        // Jumps straight to page 2 with no scroll animation, so one layout settles it.
        pager.setCurrentItem(2, false);
        layout(pager);
        assertSame(c, adapter.getShowFragment());
        // The shown page is resumed while its neighbour b is only started.
        assertEquals(Lifecycle.State.RESUMED, c.getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.STARTED, b.getLifecycle().getCurrentState());
    }

    private static void layout(ViewPager pager) {
        // Idles before measuring so that pending adapter work applies, and again after layout so
        // that fragment work queued by the layout runs.
        shadowOf(Looper.getMainLooper()).idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
