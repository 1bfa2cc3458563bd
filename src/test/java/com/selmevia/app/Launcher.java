package com.selmevia.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.selmevia.app.ui.activity.login.LoginActivity;

import org.junit.Test;

/**
 * Starts the app as a user's first launch does and prints each screen with its visible texts:
 * the splash with the agreement dialog, then, once the agreement is accepted, the login screen.
 * Run it alone with: mvn -B -q test -Dtest=Launcher
 */
public class Launcher extends AppHost {

    @Test
    public void start() {
        Activity splash = launch();
        await(() -> shownDialog() != null);
        print(splash);
        Dialog agreement = shownDialog();
        assertTrue(visibleTexts(splash).contains("同意"));

        agreement.findViewById(R.id.mAgreeTxt).performClick();
        idle();
        assertTrue(splash.isFinishing());
        LoginActivity login = follow();
        assertFalse(agreement.isShowing());
        print(login);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
