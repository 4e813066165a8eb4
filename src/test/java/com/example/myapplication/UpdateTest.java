package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本：1.1", shadowOf(update).getMessage().toString());
    }
}
