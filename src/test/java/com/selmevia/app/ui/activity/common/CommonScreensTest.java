/*
 * Starts the browser screen through its three static starters and the image preview through its
 * starter, then catches each started intent and builds that activity with Robolectric to check
 * what it loaded and shows. The open helper both takes the next started intent off the
 * application's queue and checks its target class. Because of that, each start call must be
 * followed by exactly one open before the next start, or the wrong intent is checked.
 */
package com.selmevia.app.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.hjq.bar.TitleBar;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The web page screen as its three starters open it (J7, J9, J19 chat), and the image preview
 * opened at the tapped voucher (J17, J19).
 */
public class CommonScreensTest extends AppHost {

    @Test
    public void browserLoadsTheGivenUrlWithOrWithoutTitle() {
        // Each later start appends its own query to this URL, so the last loaded URL shows which
        // start produced the screen being checked.
        String url = server.baseUrl() + "img/seed.png";

        BrowserActivity.start(RuntimeEnvironment.getApplication(), url, "人工客服");
        BrowserActivity titled = open(BrowserActivity.class);
        // The WebView shadow keeps the last URL handed to it, so equality shows that the starter's
        // URL reached the view unchanged.
        assertEquals(url, shadowOf((android.webkit.WebView) titled.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        TitleBar bar = titled.findViewById(R.id.tb_browser_title);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("人工客服", titled.getTitle().toString());

        // The "?a=1" suffix keeps this URL distinct from the titled start above.
        BrowserActivity.startNoTitle(RuntimeEnvironment.getApplication(), url + "?a=1");
        BrowserActivity untitled = open(BrowserActivity.class);
        assertEquals(url + "?a=1", shadowOf((android.webkit.WebView) untitled.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        assertEquals(View.GONE, untitled.findViewById(R.id.tb_browser_title).getVisibility());

        // This starter also leaves the title bar gone, like startNoTitle.
        BrowserActivity.startNoStatusBar(RuntimeEnvironment.getApplication(), url + "?game=1");
        BrowserActivity full = open(BrowserActivity.class);
        assertEquals(url + "?game=1", shadowOf((android.webkit.WebView) full.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        assertEquals(View.GONE, full.findViewById(R.id.tb_browser_title).getVisibility());
    }

    @Test
    public void previewOpensAtThePickedImage() {
        String base = server.baseUrl() + "img/";
        // Index 2 of a three-item list picks the third picture, c.png.
        ImagePreviewActivity.start(RuntimeEnvironment.getApplication(),
                Arrays.asList(base + "a.png", base + "b.png", base + "c.png"), 2);
        ImagePreviewActivity preview = open(ImagePreviewActivity.class);
        ViewPager2 pager = preview.findViewById(R.id.vp_image_preview_pager);
        // The count of 3 matches the list size, and the current item of 2 matches the index handed
        // to start.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so a second call without a new
     * start returns null and fails at getComponent. setup drives the activity through create,
     * start and resume before idle runs.
     */
    private static <A extends Activity> A open(Class<A> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
