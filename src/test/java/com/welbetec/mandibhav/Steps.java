package com.welbetec.mandibhav;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** What a person does in the tests: launch, wait, tap, pick from a dialog; and replies that the stub server never gives. */
final class Steps {
    /** A port nothing listens on: a request there fails as a network error does. */
    static final String CLOSED = "http://127.0.0.1:1/";

    private Steps() {
    }

    static PrefsManager prefs() {
        return new PrefsManager(RuntimeEnvironment.getApplication());
    }

    /** Saves a submitted selection, as Select_Fildes does. */
    static void selected(String language, String market) {
        prefs().setLanguageId(language);
        prefs().setStateName("Gujarat");
        prefs().setStateId("1");
        prefs().setDistId("11");
        prefs().setDistrictName("Rajkot");
        prefs().setMarketName(market);
        prefs().setSelectionDone(true);
    }

    /** Waits until the shown activity starts another and returns that intent. */
    static Intent started(Activity shown) throws InterruptedException {
        assertTrue(Host.idleUntil(() -> shadowOf(shown).peekNextStartedActivity() != null));
        return shadowOf(shown).getNextStartedActivity();
    }

    /** Waits until the shown activity starts another, and opens it. */
    static Activity next(Activity shown) throws Exception {
        return Host.open(started(shown));
    }

    /** Launches the app and returns the screen the splash opens. */
    static Activity launch() throws Exception {
        return next(Host.launch());
    }

    /** Launches the app and opens the picker from the more-apps screen's start button. */
    static Activity picker() throws Exception {
        Activity moreApps = launch();
        moreApps.findViewById(R.id.strtbtn).performClick();
        return next(moreApps);
    }

    /** Launches the app with a submitted selection and goes on to the home screen. */
    static Home_Dash home(String language, String market) throws Exception {
        selected(language, market);
        Activity moreApps = launch();
        moreApps.findViewById(R.id.strtbtn).performClick();
        return (Home_Dash) next(moreApps);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item with this title in the open search dialog. */
    static void pick(String title) {
        ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** A server on loopback that answers each path with its fixed body; returns its address. */
    static String replying(String... pathsAndBodies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            final byte[] body = pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8);
            server.createContext(pathsAndBodies[i], exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
