/*
 * Builds an activity with two text fields and a commit button, wires them through
 * InputTextManager, and checks after each edit that the button is enabled exactly when both fields
 * hold text. Edits come by setText, by clearing the Editable and by append, so each kind of change
 * must reach the manager.
 */
package com.selmevia.base.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The commit button is enabled only while every field has text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputTextManagerTest {

    @Test
    public void mainViewFollowsEveryField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText phone = new EditText(activity);
        EditText code = new EditText(activity);
        Button commit = new Button(activity);
        phone.setText("13812345678");

        InputTextManager.with(activity).addView(phone).addView(code).setMain(commit).build();
        assertFalse(commit.isEnabled());

        // Turning true here shows that the phone text set before build counts without any later
        // edit to that field.
        code.setText("1234");
        assertTrue(commit.isEnabled());

        phone.getText().clear();
        assertFalse(commit.isEnabled());

        phone.append("1");
        assertTrue(commit.isEnabled());

        code.setText("");
        assertFalse(commit.isEnabled());
    }
}
