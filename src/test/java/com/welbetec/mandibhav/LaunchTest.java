/*
 * Checks the splash start-up. The splash reads a remote config from the Firebase URL, requests the
 * ad settings, stores them in preferences and in SplashScreenActivity's statics, then opens
 * More_apps or Home_Dash. remoteConfig serves a config whose ADS_URL sends the ads request to a
 * reply the test writes, so a test decides isMoreApp, the timer and the base URL. Other cases
 * cover a config that cannot be used, a failed ads request that succeeds on a later attempt, and
 * the offline dialog. The Firebase property is restored after each test because later launches
 * read it.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.welbetec.mandibhav.Activitys.SplashScreenActivity;
import com.welbetec.mandibhav.More_Apps.More_apps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Read when the test instance is built, before the test overrides it.
     */
    private final String database = System.getProperty("firebase.database_url");

    @After
    public void restore() {
        System.setProperty("firebase.database_url", database);
    }

    /** A remote config value pointing the ads request at adsUrl. */
    private static void remoteConfig(String adsUrl) throws Exception {
        // The value is encoded JSON wrapped in a JSON string. "more" and "base" are markers that a
        // test finds again in the statics.
        String value = Steps.encode("{\"ADS_URL\":\"" + adsUrl + "\",\"More_Apps_URL\":\"more\",\"base_url\":\"base\"}");
        // Steps.replying returns the address that answers this path, and that address becomes the
        // database URL.
        System.setProperty("firebase.database_url", Steps.replying("/API_URL_10.json", "\"" + value + "\""));
    }

    @Test
    public void splashReadsRemoteConfigSavesAdSettingsAndOpensMoreApps() throws Exception {
        Activity shown = Steps.launch();

        // With the default server data, the splash lands on More_apps and copies the ad settings
        // into preferences and the statics.
        assertTrue(shown instanceof More_apps);
        assertEquals("1", Steps.prefs().getIsMoreApp());
        assertEquals("stub-admob-banner", Steps.prefs().getAdsStatus());
        assertEquals("stub-fb-interstitial", Steps.prefs().getPrivacyPolicy());
        assertEquals("1", SplashScreenActivity.timerSeconds);
        assertEquals("stub-admob-interstitial", SplashScreenActivity.bannerAd);
        assertEquals("stub-fb-banner", SplashScreenActivity.moreApp);
        assertEquals("1", SplashScreenActivity.version);
    }

    @Test
    public void isMoreAppZeroOpensHomeFromTheRemoteConfigsAdsUrlAndTheServicesFollowItsBaseUrl() throws Exception {
        // isMoreApp "0" sends the splash to Home_Dash instead of More_apps, and timer "0" is saved
        // as given.
        String settings = "{\"banner_ads\":\"b\",\"interstitial_key\":\"i\",\"ads_status\":\"s\",\"fb_banner_ads\":\"f\","
                + "\"fb_interstitial_key\":\"k\",\"timer\":\"0\",\"version\":\"2\",\"moreapp\":\"m\",\"privacypolicy\":\"p\","
                + "\"isMoreApp\":\"0\",\"g_native_key\":\"g\",\"native_key\":\"n\"}";
        remoteConfig(Steps.replying("/", "{\"status\":\"200\",\"message\":\"\",\"data\":\"" + Steps.encode(settings) + "\"}"));

        Activity splash = Host.launch();

        assertEquals(Home_Dash.class.getName(), Steps.started(splash).getComponent().getClassName());
        assertEquals("more", SplashScreenActivity.moreAppsUrl);
        // The market URL is the config's base_url followed by "market/true": "base" gives
        // "basemarket/true".
        assertEquals("basemarket/true", SplashScreenActivity.marketUrl);
        assertEquals("0", Steps.prefs().getTimer());
    }

    @Test
    public void unreadableAbsentOrCancelledRemoteConfigFallsBackToTheNativeValues() throws Exception {
        // Text that is not JSON, a JSON null and the unreachable Steps.CLOSED each still lead to
        // More_apps, with the URLs taken from the app.* properties that Host set.
        System.setProperty("firebase.database_url", Steps.replying("/API_URL_10.json", "\"" + Steps.encode("not json") + "\""));
        assertEquals(More_apps.class.getName(), Steps.started(Host.launch()).getComponent().getClassName());
        assertEquals(System.getProperty("app.ads_url"), SplashScreenActivity.adsUrl);

        System.setProperty("firebase.database_url", Steps.replying("/API_URL_10.json", "null"));
        assertEquals(More_apps.class.getName(), Steps.started(Host.launch()).getComponent().getClassName());

        System.setProperty("firebase.database_url", Steps.CLOSED);
        assertEquals(More_apps.class.getName(), Steps.started(Host.launch()).getComponent().getClassName());
        assertEquals(System.getProperty("app.more_apps_url"), SplashScreenActivity.moreAppsUrl);
    }

    @Test
    public void failedAdsRequestShowsPleaseTryAgainAndTriesAgain() throws Exception {
        // The config sends the ads request to Steps.CLOSED, so the splash shows the toast and
        // starts no activity.
        remoteConfig(Steps.CLOSED);

        Activity splash = Host.launch();

        assertTrue(Host.idleUntil(() -> "Please Try again".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Restoring the ads URL lets the splash's next attempt succeed, and More_apps starts
        // without a new launch.
        SplashScreenActivity.adsUrl = System.getProperty("app.ads_url");
        assertEquals(More_apps.class.getName(), Steps.started(splash).getComponent().getClassName());
    }

    @Test
    public void offlineDialogsTryAgainChecksAgain() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With a null active network the splash treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = Host.launch();
        // The wait ends once two dialogs have been shown. The offline one hides No and Cancel and
        // shows only Try Again.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2));
        Dialog dialog = Steps.dialog();
        assertEquals("please check your internet connection", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNo).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancel).getVisibility());
        assertEquals("Try Again", ((TextView) dialog.findViewById(R.id.btnRate_US)).getText().toString());

        // Try Again checks the connection again; once the saved network is restored, the launch
        // goes on to More_apps.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btnRate_US).performClick();

        assertEquals(More_apps.class.getName(), Steps.started(splash).getComponent().getClassName());
    }
}
