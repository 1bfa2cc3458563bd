package com.selmevia.app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.selmevia.app.utils.ad.ads.AdSplashManager;
import com.selmevia.app.utils.ad.listener.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** SplashActivity leaves the splash screen only through onNext, so every ad outcome must end in one onNext. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSplashManagerTest {

    private Activity mActivity;
    private FrameLayout mAdLayout;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mAdLayout = new FrameLayout(mActivity);
        GMMediationAdSdk.initialize(mActivity, new GMAdConfig.Builder().setAppId("app").build());
    }

    /** Loads the splash ad the way SplashActivity does; showAd decides whether onShow shows it. */
    private AdSplashManager load(String adUnitId, boolean showAd) {
        AdSplashManager manager = new AdSplashManager(mActivity);
        manager.loadSplashAd(adUnitId, new AdListener.OnSplashListener() {
            @Override
            public void onNext() {
                mEvents.add("next");
            }

            @Override
            public void onShow() {
                mEvents.add("show");
                if (showAd) {
                    manager.getSplashAd().showAd(mAdLayout);
                }
            }
        });
        return manager;
    }

    @Test
    public void shownAdEndsWithOneOnNextAfterItIsDismissed() {
        load("splash", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "next"), mEvents);
        assertEquals(1, mAdLayout.getChildCount());

        // The timeout that guards the load must not fire a second onNext.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("show", "next"), mEvents);
    }

    @Test
    public void failuresAlsoEndWithOneOnNext() {
        // The load fails (no ad unit id): straight on, nothing shown.
        load("", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("next"), mEvents);

        // The ad loads but never reaches the screen: the timeout moves on.
        mEvents.clear();
        load("splash", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show"), mEvents);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("show", "next"), mEvents);

        // A destroyed manager (the splash closed) tells nothing more.
        mEvents.clear();
        load("splash", true).destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(), mEvents);
    }
}
