/*
 * Opens the weather screen two ways. One is the home drawer with a saved selection, the other is a
 * direct intent with only a city name saved. Both then wait for the loading indicator to hide and
 * read the labels. The server's forecast for the selected market fills temperature, humidity and
 * pressure. A city without one gives the connection toast and leaves the labels empty.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private static void loaded(Activity weather) throws InterruptedException {
        assertTrue(Host.idleUntil(() -> weather.findViewById(R.id.loading_indicator).getVisibility() == View.GONE));
    }

    private static String text(Activity weather, int id) {
        return ((TextView) weather.findViewById(id)).getText().toString();
    }

    @Test
    public void theDrawersWeatherEntryShowsTheSelectedMarketsForecast() throws Exception {
        Home_Dash home = Steps.home("en", "Rajkot");
        TabLayout tabs = home.findViewById(R.id.TabLayout);
        // Waits until home has selected its second tab before the drawer is used.
        assertTrue(Host.idleUntil(() -> tabs.getSelectedTabPosition() == 1));

        home.findViewById(R.id.navWeather).performClick();
        Activity weather = Steps.next(home);
        loaded(weather);

        assertEquals("Temperature:- 31.4 °C", text(weather, R.id.txtTemprature));
        assertEquals("Humidity:- 38", text(weather, R.id.txtHumidity));
        assertEquals("Pressure:- 1012.5", text(weather, R.id.txtPressure));
        // The back image finishes the weather screen.
        weather.findViewById(R.id.imgBack).performClick();
        assertTrue(weather.isFinishing());
    }

    @Test
    public void anUnknownCityShowsTheConnectionMessage() throws Exception {
        // The server has no forecast for this name, so the screen reacts as it does to a network
        // failure.
        Steps.prefs().setCityName("Atlantis");

        Activity weather = Host.open(new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class));
        loaded(weather);

        assertEquals("Check Inter Net Connection..!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(weather, R.id.txtTemprature));
    }
}
