/*
 * Exercises AdManager's banner and interstitial code under Robolectric by writing the shared
 * statics on SplashScreenActivity and Home_Dash before each call, then idling the main looper so
 * the ad callbacks run. The banner test reads which networks' ad views a container received for
 * each mode and whether it stayed visible. The interstitial test checks that a show waits for
 * Home_Dash.isFirstTimerDone and reloads afterwards, and what mode 3 leaves behind when the AdMob
 * unit is missing.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.welbetec.mandibhav.Activitys.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sets the banner up in this mode and returns its container once the ads have answered. */
    private RelativeLayout banner(String mode, String admobUnit, String facebookPlacement) {
        // These statics are shared across the whole JVM, so banner sets all three on every call
        // and no case depends on the one before it.
        SplashScreenActivity.timerSeconds = mode;
        SplashScreenActivity.adsStatus = admobUnit;
        SplashScreenActivity.moreApp = facebookPlacement;
        RelativeLayout container = new RelativeLayout(context);
        container.setId(R.id.bannerBottom);
        AdManager.setupBanner(context, container);
        // Ad loads answer through posted callbacks; idling the main looper runs them, so the
        // visibility read afterwards is the final one.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /** The networks of the container's ad views, in the order they were added: G for AdMob, F for Facebook. */
    private static String networks(RelativeLayout container) {
        StringBuilder networks = new StringBuilder();
        // Only direct children are inspected, and a view of neither ad class adds no letter.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof com.google.android.gms.ads.AdView) networks.append('G');
            if (child instanceof com.facebook.ads.AdView) networks.append('F');
        }
        return networks.toString();
    }

    @Test
    public void theBannersModeChoosesTheNetworkAndModesTwoAndThreeFallBack() {
        // Mode "1" with a unit adds only the AdMob view and keeps the container visible.
        RelativeLayout admob = banner("1", "unit", "placement");
        assertEquals("G", networks(admob));
        assertEquals(View.VISIBLE, admob.getVisibility());

        // With a null unit the AdMob view is still added but the container ends GONE, and mode 1
        // adds no Facebook view after it.
        RelativeLayout admobFails = banner("1", null, "placement");
        assertEquals("G", networks(admobFails));
        assertEquals(View.GONE, admobFails.getVisibility());

        // Mode 3 with an empty unit tries AdMob first, then appends a Facebook view and stays
        // visible.
        RelativeLayout toFacebook = banner("3", "", "placement");
        assertEquals("GF", networks(toFacebook));
        assertEquals(View.VISIBLE, toFacebook.getVisibility());

        // Mode 0 uses Facebook alone. Mode 2 falls back from a failing Facebook placement to
        // AdMob, giving "FG". Mode 4 adds no view.
        assertEquals("F", networks(banner("0", "unit", "")));
        assertEquals("FG", networks(banner("2", "unit", "")));
        assertEquals("", networks(banner("4", "unit", "placement")));
    }

    @Test
    public void interstitialsWaitForTheirTimerAndModeThreeFallsBackToFacebook() {
        Home_Dash.pollInterval = Home_Dash.pollTimeout = 60000;
        SplashScreenActivity.timerSeconds = "1";
        SplashScreenActivity.bannerAd = "unit";
        SplashScreenActivity.privacyPolicy = "placement";
        // One interstitial is loaded per network with the unit and placement set just above, and
        // the idle lets both loads finish before any show.
        AdManager.loadAdmobInterstitial(context);
        AdManager.loadFacebookInterstitial(context);
        shadowOf(Looper.getMainLooper()).idle();

        // While the first timer is not done, showInterstitial leaves the loaded AdMob ad unused.
        Home_Dash.isFirstTimerDone = false;
        AdManager.showInterstitial(context);
        assertTrue(AdManager.interstitialAd.isLoaded());

        // Once the flag is set, a show consumes the ad. After idling, the flag is cleared again
        // and a new ad has loaded, so every show restarts the wait.
        Home_Dash.isFirstTimerDone = true;
        AdManager.showInterstitial(context);
        assertFalse(AdManager.interstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Home_Dash.isFirstTimerDone);
        assertTrue(AdManager.interstitialAd.isLoaded());

        // In mode 3 with a null unit, the reload yields no AdMob ad, so a show with both flags set
        // takes the fallback path: isAdDisplay ends false and isFirstTimerDone stays true.
        SplashScreenActivity.timerSeconds = "3";
        SplashScreenActivity.bannerAd = null;
        AdManager.loadAdmobInterstitial(context);
        Home_Dash.isFirstTimerDone = Home_Dash.isAdDisplay = true;
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.showInterstitial(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Home_Dash.isAdDisplay);
        assertTrue(Home_Dash.isFirstTimerDone);
    }
}
