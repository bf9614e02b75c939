/*
 * Covers More_apps: the grid of apps from the more-apps service, each app's install link, and the
 * Start button, which opens the picker or, once a selection is saved, Home_Dash. It also covers a
 * reply with an empty list and the exit dialog shown on back.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.welbetec.mandibhav.Activitys.Select_Fildes;
import com.welbetec.mandibhav.Activitys.SplashScreenActivity;
import com.welbetec.mandibhav.More_Apps.More_apps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void gridListsTheAppsATapOpensAnAppsLinkAndStartOpensThePicker() throws Exception {
        More_apps moreApps = (More_apps) Steps.launch();
        GridView grid = moreApps.findViewById(R.id.gridmore);
        // The adapter arrives asynchronously, so the wait covers both its arrival and its size of
        // two apps.
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        assertEquals("Crop Calendar", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.appnm)).getText().toString());

        // getView builds a new row outside the grid, and its install button still starts a VIEW
        // intent with that app's link.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.btn_install).performClick();
        Intent link = Steps.started(moreApps);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example.org/raingauge", link.getDataString());

        moreApps.findViewById(R.id.strtbtn).performClick();
        assertEquals(Select_Fildes.class.getName(), Steps.started(moreApps).getComponent().getClassName());

        // A saved selection makes Start skip the picker and open Home_Dash.
        Steps.prefs().setSelectionDone(true);
        moreApps.findViewById(R.id.strtbtn).performClick();
        assertEquals(Home_Dash.class.getName(), Steps.started(moreApps).getComponent().getClassName());
    }

    @Test
    public void anEmptyListShowsOppsAndKeepsTheGrid() throws Exception {
        More_apps moreApps = (More_apps) Steps.launch();
        GridView grid = moreApps.findViewById(R.id.gridmore);
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != null));
        String shown = SplashScreenActivity.moreAppsUrl;
        // A status of "200" with an empty array still counts as a failure: the toast appears and
        // the grid keeps its earlier two apps. The finally block restores the URL because the
        // static outlives the test.
        SplashScreenActivity.moreAppsUrl = Steps.replying("/", "{\"status\":\"200\",\"data\":\"" + Steps.encode("[]") + "\"}");
        try {
            moreApps.loadApps();
            assertTrue(Host.idleUntil(() -> "Opps Something Went wrong!".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(2, grid.getAdapter().getCount());
        } finally {
            SplashScreenActivity.moreAppsUrl = shown;
        }
    }

    @Test
    public void backShowsTheExitDialogNoDismissesExitFinishesRateOpensTheStore() throws Exception {
        Activity moreApps = Steps.launch();

        // No dismisses the exit dialog and leaves More_apps running.
        moreApps.onBackPressed();
        Dialog dialog = Steps.dialog();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(moreApps.isFinishing());

        // The rate button opens the app's store page and finishes the activity.
        moreApps.onBackPressed();
        Steps.dialog().findViewById(R.id.btnRate_US).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.welbetec.mandibhav",
                shadowOf(moreApps).getNextStartedActivity().getDataString());
        assertTrue(moreApps.isFinishing());

        // A new launch is needed because the previous More_apps is finishing; Cancel then finishes
        // this one.
        moreApps = Steps.launch();
        moreApps.onBackPressed();
        Steps.dialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(moreApps.isFinishing());
    }
}
