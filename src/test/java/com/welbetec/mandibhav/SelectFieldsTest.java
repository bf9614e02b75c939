/*
 * Drives the state, district and market picker, reached through Steps.picker, with the stub
 * server's lists. Each pick starts a load, so loaded waits for the loading indicator to hide
 * before the next tap, and tap bundles click, pick and wait. One test follows a full selection to
 * the home screen and checks every value saved to prefs. The other checks submit's messages level
 * by level, and checks that a language change resets the levels below it.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetec.mandibhav.Activitys.utils.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectFieldsTest {

    private static void loaded(Activity picker) throws InterruptedException {
        // assertTrue fails the test when idleUntil reports that the indicator never went away.
        assertTrue(Host.idleUntil(() -> picker.findViewById(R.id.loading_indicator).getVisibility() == View.GONE));
    }

    private static void tap(Activity picker, int field, String item) throws InterruptedException {
        picker.findViewById(field).performClick();
        Steps.pick(item);
        loaded(picker);
    }

    private static String text(Activity picker, int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }

    private static String submit(Activity picker) {
        picker.findViewById(R.id.liner_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickingStateDistrictAndMarketSavesTheChoiceAndOpensHome() throws Exception {
        Activity picker = Steps.picker();
        loaded(picker);
        // Before any choice, the language row shows the label "Enlish", spelled as the app spells
        // it.
        assertEquals("Enlish", text(picker, R.id.txt_language));

        picker.findViewById(R.id.liner_state).performClick();
        ListView list = Steps.find(Steps.dialog().getWindow().getDecorView(), ListView.class);
        // The server lists two states. Typing "guj" leaves one, because the search matches
        // case-insensitive substrings of the titles.
        assertEquals(2, list.getCount());
        Steps.find(Steps.dialog().getWindow().getDecorView(), EditText.class).setText("guj");
        assertEquals(1, list.getCount());
        Steps.pick("Gujarat");
        loaded(picker);
        tap(picker, R.id.liner_distict, "Rajkot");
        tap(picker, R.id.liner_market, "Gondal");
        // With all three levels chosen, submit opens Home_Dash and finishes the picker.
        picker.findViewById(R.id.liner_submit).performClick();

        assertEquals(Home_Dash.class.getName(), Steps.started(picker).getComponent().getClassName());
        assertTrue(picker.isFinishing());
        PrefsManager prefs = Steps.prefs();
        assertTrue(prefs.isSelectionDone());
        assertEquals("en", prefs.getLanguageId());
        assertEquals("Gujarat", prefs.getStateName());
        // The ids come from the server's data, "1" for Gujarat and "11" for Rajkot, while the
        // names come from the picked titles.
        assertEquals("1", prefs.getStateId());
        assertEquals("11", prefs.getDistId());
        assertEquals("Rajkot", prefs.getDistrictName());
        assertEquals("Gondal", prefs.getMarketName());
    }

    @Test
    public void submitChecksTheLevelsInOrderAndAPickClearsTheLevelsBelow() throws Exception {
        Activity picker = Steps.picker();
        loaded(picker);
        // Submit names the first missing level, and tapping the district row before a state gives
        // the same toast.
        assertEquals("Select State First", submit(picker));
        picker.findViewById(R.id.liner_distict).performClick();
        assertEquals("Select State First", ShadowToast.getTextOfLatestToast());

        tap(picker, R.id.liner_state, "Gujarat");
        assertEquals("Select District First", submit(picker));
        tap(picker, R.id.liner_distict, "Amreli");
        assertEquals("Select Market First", submit(picker));
        tap(picker, R.id.liner_market, "Amreli");

        // Choosing Hindi saves "hi" and puts the state, district and market rows back to their
        // placeholders.
        tap(picker, R.id.liner_language, "हिंदी");
        assertEquals("Select State", text(picker, R.id.txt_state));
        assertEquals("Select District", text(picker, R.id.txt_distict));
        assertEquals("Select Market", text(picker, R.id.txt_market));
        assertEquals("hi", Steps.prefs().getLanguageId());

        // After the switch the state list is titled in Hindi, while districts are still listed as
        // "Amreli".
        tap(picker, R.id.liner_state, "गुजरात");
        picker.findViewById(R.id.liner_distict).performClick();
        Steps.pick("Amreli");
        // There is no wait here, so the district name is set as soon as the item is tapped.
        assertEquals("Amreli", text(picker, R.id.txt_distict));
    }
}
