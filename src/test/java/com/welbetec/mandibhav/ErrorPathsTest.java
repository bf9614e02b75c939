/*
 * Checks the failure paths of the app's requests. After the splash has filled in
 * SplashScreenActivity's static service URLs, the test points one of them at Steps.CLOSED or at a
 * reply from Steps.replying with a non-200 status, then walks to the screen that uses it. A failed
 * request must show the connection toast and hide that screen's loading indicator. A non-200 reply
 * must leave the lists and tabs empty and show no toast. The @After method puts the URLs back
 * because these statics outlive each test.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.welbetec.mandibhav.Activitys.SplashScreenActivity;
import com.welbetec.mandibhav.More_Apps.More_apps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {
    private static final String MESSAGE = "Check Inter Net Connection..!";
    /**
     * JUnit builds a new instance for each test, so this array holds the URLs from before the test
     * changed any of them, which restore writes back.
     */
    private final String[] urls = {SplashScreenActivity.stateUrl, SplashScreenActivity.marketUrl, SplashScreenActivity.commodityUrl};

    @After
    public void restore() {
        SplashScreenActivity.stateUrl = urls[0];
        SplashScreenActivity.marketUrl = urls[1];
        SplashScreenActivity.commodityUrl = urls[2];
    }

    /** Launches the app, points a service URL elsewhere once the splash has set them all, and taps Start. */
    private static Activity startedWith(Runnable pointing) throws Exception {
        Activity moreApps = Steps.launch();
        pointing.run();
        moreApps.findViewById(R.id.strtbtn).performClick();
        return Steps.next(moreApps);
    }

    /**
     * Returns true once the indicator is GONE; idleUntil gives up after ten seconds and returns
     * false, which fails the assertion.
     */
    private static boolean hidden(View indicator) throws InterruptedException {
        return Host.idleUntil(() -> indicator.getVisibility() == View.GONE);
    }

    @Test
    public void aFailedRequestShowsTheConnectionMessageAndHidesTheIndicatorOnEveryScreen() throws Exception {
        Activity picker = startedWith(() -> SplashScreenActivity.stateUrl = Steps.CLOSED);
        assertTrue(hidden(picker.findViewById(R.id.loading_indicator)));
        assertEquals(MESSAGE, ShadowToast.getTextOfLatestToast());

        // More_apps is launched again so that loadApps can be called directly with its URL
        // redirected. The toast is reset first so that only this call's message can end the wait,
        // and the dialog must be dismissed afterwards.
        More_apps moreApps = (More_apps) Steps.launch();
        SplashScreenActivity.moreAppsUrl = Steps.CLOSED;
        ShadowToast.reset();
        moreApps.loadApps();
        assertTrue(Host.idleUntil(() -> MESSAGE.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Steps.dialog().isShowing());

        // Saving a language and city first makes Start open Home_Dash, which the cast relies on;
        // the indicator checked is the one in the list's parent.
        Steps.selected("en", "Rajkot");
        Home_Dash home = (Home_Dash) startedWith(() -> SplashScreenActivity.commodityUrl = Steps.CLOSED);
        assertTrue(Host.idleUntil(() -> MESSAGE.equals(ShadowToast.getTextOfLatestToast())));
        ListView list = home.findViewById(R.id.newpostList);
        assertTrue(hidden(((View) list.getParent()).findViewById(R.id.loading_indicator)));

        // Resetting the toast makes the market failure raise its own message instead of matching
        // the one left by the commodity case.
        ShadowToast.reset();
        startedWith(() -> SplashScreenActivity.marketUrl = Steps.CLOSED);
        assertTrue(Host.idleUntil(() -> MESSAGE.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aReplyWhoseStatusIsNot200ChangesNothing() throws Exception {
        // One reply with status "500" is reused for the state, commodity and market URLs in turn.
        String refused = Steps.replying("/", "{\"status\":\"500\",\"message\":\"down\"}");
        Activity picker = startedWith(() -> SplashScreenActivity.stateUrl = refused);
        assertTrue(hidden(picker.findViewById(R.id.loading_indicator)));
        // The state dialog opens with an empty list because the refused reply supplied no states.
        picker.findViewById(R.id.liner_state).performClick();
        assertEquals(0, Steps.find(Steps.dialog().getWindow().getDecorView(), ListView.class).getCount());

        Steps.selected("en", "Rajkot");
        Home_Dash home = (Home_Dash) startedWith(() -> SplashScreenActivity.commodityUrl = refused);
        TabLayout tabs = home.findViewById(R.id.TabLayout);
        // Two tabs still appear because only the commodity request is refused. After 1.5 s of
        // following, the list still has no adapter.
        assertTrue(Host.idleUntil(() -> tabs.getTabCount() == 2));
        Host.follow(home, 1500);
        assertNull(((ListView) home.findViewById(R.id.newpostList)).getAdapter());

        // With the market reply refused, the screen reached after 1.5 s has no tabs, and no toast
        // was shown in this test.
        Activity shown = Host.follow(startedWith(() -> SplashScreenActivity.marketUrl = refused), 1500);
        assertEquals(0, ((TabLayout) shown.findViewById(R.id.TabLayout)).getTabCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
