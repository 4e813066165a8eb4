/*
 * Tests the update check that starting MainActivity triggers, with the server serving versionCode
 * 2 and name "1.1". The dialog therefore shows whenever the installed code is below 2, and an
 * answer arriving after the screen is destroyed shows nothing.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @ClassRule
    public static final StandIn STAND_IN = new StandIn("2", "1.1");

    @Test
    public void newerServedVersionShowsUpdateDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // the consent dialog first, then the update dialog
        StandIn.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        // Repeats the wait condition, so a timeout fails here with the actual count.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本：1.1", shadowOf(update).getMessage().toString());
    }

    @Test
    public void answersAfterHomeIsGoneAreDropped() throws Exception {
        // Stores the consent choice, so no consent dialog shows and any dialog found could only
        // come from a late answer.
        RuntimeEnvironment.getApplication().getSharedPreferences("hei", Context.MODE_PRIVATE).edit()
                .putString("en", "shi").commit();
        // no visible(): nothing runs on the main looper until the activity is destroyed
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        // Gives both answers time to arrive, then runs their posts on the main looper after the
        // destroy.
        StandIn.settle();
        // neither the reading nor the update dialog reaches the gone screen
        assertNull(ShadowDialog.getLatestDialog());
    }
}
