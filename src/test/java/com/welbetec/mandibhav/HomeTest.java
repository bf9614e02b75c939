/*
 * Exercises Home_Dash after Steps.home has saved a language and market and opened it. It covers
 * one tab per market, each tab's fragment listing commodity prices, the quantity spinner, a row's
 * share and search icons, the drawer entries and the back key. The helpers find a tab's fragment
 * by the tag FragmentPagerAdapter gives it and poll the main looper until its list has rows,
 * because replies arrive on other threads. Prices are compared as the text on screen, so these
 * tests also fix how prices are formatted.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetec.mandibhav.Activitys.SearchCommodityActivity;
import com.welbetec.mandibhav.Activitys.Select_Fildes;
import com.welbetec.mandibhav.Activitys.fragments.MarketDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The loaded commodity list of the tab at this position. */
    static ListView list(Home_Dash home, int position) throws InterruptedException {
        // A one-element array lets the lambda hand back the view it found, since a captured local
        // must be effectively final.
        View[] list = new View[1];
        assertTrue(Host.idleUntil(() -> {
            android.support.v4.app.Fragment page = home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPagerr + ":" + position);
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.newpostList);
            // A list counts as loaded only once it has laid out at least one row, not merely once
            // an adapter is set.
            return list[0] != null && ((ListView) list[0]).getChildCount() > 0;
        }));
        return (ListView) list[0];
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the drawer's slide, which a device runs as it draws frames, until it is closed. */
    private static boolean closes(DrawerLayout drawer) throws InterruptedException {
        return Host.idleUntil(() -> {
            // Each poll moves the slide one more step and then asks whether the start drawer has
            // closed.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** Volley's network threads alive now: each request queue starts four and keeps them until it is stopped. */
    private static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    private static TabLayout tabs(Home_Dash home) throws InterruptedException {
        TabLayout tabs = home.findViewById(R.id.TabLayout);
        // The server's data yields two markets, so a count of two means the market request has
        // finished and the tabs are built.
        assertTrue(Host.idleUntil(() -> tabs.getTabCount() == 2));
        return tabs;
    }

    @Test
    public void oneTabPerMarketTheSavedOneSelectedAndSelectingSavesTheCity() throws Exception {
        Home_Dash home = Steps.home("en", "Rajkot");
        TabLayout tabs = tabs(home);

        // Tabs keep the server's order, Gondal then Rajkot, whatever city is saved. The saved
        // city's tab becomes selected, and selecting another tab writes its city back to the
        // preferences.
        assertEquals("Gondal", tabs.getTabAt(0).getText().toString());
        assertEquals("Rajkot", tabs.getTabAt(1).getText().toString());
        assertTrue(Host.idleUntil(() -> tabs.getSelectedTabPosition() == 1));
        assertEquals("Rajkot", Steps.prefs().getCityName());

        tabs.getTabAt(0).select();
        assertEquals("Gondal", Steps.prefs().getCityName());
    }

    @Test
    public void eachTabListsItsMarketsPricesPer20KgWithoutASavedQuantity() throws Exception {
        Home_Dash home = Steps.home("en", "Gondal");
        // Tab 1, Rajkot, holds two rows with Wheat first, and tab 0, Gondal, holds one, whichever
        // city was saved.
        View wheat = list(home, 1).getChildAt(0);

        assertEquals("Wheat", text(wheat, R.id.txt_commodity_name));
        assertEquals("Lokwan", text(wheat, R.id.txt_varietyName));
        assertEquals("Minimum Price", text(wheat, R.id.txt_mimimum));
        // With no saved quantity, each price is shown per 20 Kg.
        assertEquals("₹ 500.0/20 Kg", text(wheat, R.id.txt_min_price));
        assertEquals("₹ 602.0/20 Kg", text(wheat, R.id.txt_max_price));
        assertEquals("16/12/2026", text(wheat, R.id.txt_date));
        assertEquals(2, list(home, 1).getCount());
        assertEquals("Groundnut", text(list(home, 0).getChildAt(0), R.id.txt_commodity_name));
        assertEquals(1, list(home, 0).getCount());

        // Selecting the tab again must not start another request queue, so the number of Volley
        // network threads may not grow.
        long threads = networkThreads();
        tabs(home).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Wheat", text(list(home, 1).getChildAt(0), R.id.txt_commodity_name));
        assertTrue(networkThreads() <= threads);
    }

    @Test
    public void theQuantitySpinnerSavesTheQuantityRefreshesTheListAndIsRestored() throws Exception {
        Home_Dash home = Steps.home("en", "Rajkot");
        ListView shown = list(home, 1);
        // Waits until the fragment's static adapter is the one this list shows, so the spinner's
        // refresh reaches the rows checked below.
        assertTrue(Host.idleUntil(() -> MarketDetailFragment.adapter == shown.getAdapter()));

        // Position 2 is the "5Kg Price" entry. It saves 5 and rescales each row: 500.0 per 20 Kg
        // becomes 500 × 5 / 20 = 125.0 per 5 Kg.
        Home_Dash.spinner.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(5, Steps.prefs().getKgPrice());
        assertEquals("₹ 125.0/5 Kg", text(shown.getChildAt(0), R.id.txt_min_price));
        // A new Home_Dash replaces the static spinner and preselects the entry for the saved
        // quantity.
        Host.open(new Intent(home, Home_Dash.class));
        assertEquals("5Kg Price", Home_Dash.spinner.getSelectedItem());
    }

    @Test
    public void aRowsShareIconSendsTheMarketCommodityAndShownPrices() throws Exception {
        Home_Dash home = Steps.home("en", "Rajkot");

        list(home, 1).getChildAt(0).findViewById(R.id.sharemarketvalue).performClick();

        // The share starts a chooser, so the text is read from the intent it wraps. The text
        // carries the market, the commodity and both prices in the row's per-20-Kg form, followed
        // by the store link.
        Intent share = Steps.started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Market Prices\n\nMarket Name:- Rajkot\nCommodity Name:- Wheat\nMaximum Price:- ₹ 602.0/20 Kg"
                + "\nMinimum Price:- ₹ 500.0/20 Kg\n\n\n https://play.google.com/store/apps/details?id=com.welbetec.mandibhav",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRowsSearchIconOpensTheWebSearchForTheCommodity() throws Exception {
        Home_Dash home = Steps.home("en", "Rajkot");

        // The search icon opens SearchCommodityActivity with the commodity as title and loads a
        // web search for it; its back image finishes that activity.
        list(home, 1).getChildAt(0).findViewById(R.id.searchGoogle).performClick();
        Activity search = Steps.next(home);

        assertTrue(search instanceof SearchCommodityActivity);
        assertEquals("Wheat", ((TextView) search.findViewById(R.id.txtxname)).getText().toString());
        assertEquals("http://www.google.com/#q=Wheat", shadowOf((WebView) search.findViewById(R.id.webView)).getLastLoadedUrl());
        search.findViewById(R.id.imgBack).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void drawerEntriesCloseChangeMarketMailFeedbackShareAndRate() throws Exception {
        Home_Dash home = Steps.home("en", "Rajkot");
        tabs(home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        drawer.openDrawer(GravityCompat.START, false);
        // Tapping this entry closes the open drawer.
        home.findViewById(R.id.navWelbeTec).performClick();
        assertTrue(closes(drawer));

        home.findViewById(R.id.navChangeMarket).performClick();
        assertEquals(Select_Fildes.class.getName(), Steps.started(home).getComponent().getClassName());

        // The feedback mail names the saved language by its display name, English for "en",
        // followed by state, city and market.
        home.findViewById(R.id.navFeedBack).performClick();
        Intent mail = Steps.started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hii\nSelected Info::-\nLanguage :- English\nState:- Gujarat\nCity:- Rajkot\nMarket Name:- Rajkot",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.navSend).performClick();
        Intent share = Steps.started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.welbetec.mandibhav", share.getStringExtra(Intent.EXTRA_TEXT));

        // The first tap starts the market: URI. With checkActivities on, an intent that nothing
        // resolves throws ActivityNotFoundException. Only the web store URI has a resolver here,
        // so the second tap must fall back to it.
        home.findViewById(R.id.navrate).performClick();
        assertEquals("market://details?id=com.welbetec.mandibhav", Steps.started(home).getDataString());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.welbetec.mandibhav");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.navrate).performClick();
        assertEquals(web, Steps.started(home).getData());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenShowsTheExitDialog() throws Exception {
        Home_Dash home = Steps.home("en", "Rajkot");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // While the drawer is open, back only closes it and shows no dialog. The next back shows
        // the exit dialog: No dismisses it, and Cancel finishes Home_Dash.
        home.onBackPressed();
        assertTrue(closes(drawer));
        assertFalse(Steps.dialog().isShowing());

        home.onBackPressed();
        Steps.dialog().findViewById(R.id.btnNo).performClick();
        assertFalse(Steps.dialog().isShowing());
        home.onBackPressed();
        Steps.dialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(home.isFinishing());
    }
}
