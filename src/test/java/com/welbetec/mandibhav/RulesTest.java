/*
 * Checks two rules of the app under Robolectric. ResponseDecoder.decodeText turns Base64 text back
 * into its UTF-8 text and gives null for input it can't decode. CommodityListAdapter scales prices
 * quoted per 100 kg to the saved quantity, rounds them to two decimals and labels them in the
 * saved language. The row helper saves language and quantity to prefs before the adapter builds
 * the row.
 */
package com.welbetec.mandibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.welbetec.mandibhav.Activitys.adapters.CommodityListAdapter;
import com.welbetec.mandibhav.Activitys.models.CommodityPrice;
import com.welbetec.mandibhav.Activitys.utils.ResponseDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void responseDecoderGivesTheTextOrNullWhenItCantDecode() {
        // Steps.encode is Base64 over UTF-8 bytes, so a round trip must give back the same JSON.
        assertEquals("[{\"a\":1}]", ResponseDecoder.decodeText(Steps.encode("[{\"a\":1}]")));
        // A single Base64 character cannot form a whole group, so decoding fails and the result is
        // null.
        assertNull(ResponseDecoder.decodeText("A"));
    }

    /** The row the adapter shows for one commodity, with this language and quantity saved. */
    private static View row(String language, int kg, String variety) {
        Steps.prefs().setLanguageId(language);
        Steps.prefs().setKgPrice(kg);
        CommodityPrice price = new CommodityPrice();
        price.setCommodityName("Tur");
        price.setVarietyName(variety);
        price.setEnVarietyName("Desi");
        price.setMinPrice("1234.567");
        price.setMaxPrice("2000");
        ArrayList<CommodityPrice> prices = new ArrayList<>();
        prices.add(price);
        return new CommodityListAdapter(RuntimeEnvironment.getApplication(), prices)
                .getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pricesAreScaledFromPer100KgRoundedToTwoDecimalsAndLabelledInTheLanguage() {
        // With 1 kg: 1234.567 / 100 = 12.34567, which rounds to 12.35, and 2000 / 100 gives 20.0,
        // still printed with one decimal.
        View english = row("en", 1, "Arhar");
        assertEquals("₹ 12.35/1 Kg", HomeTest.text(english, R.id.txt_min_price));
        assertEquals("₹ 20.0/1 Kg", HomeTest.text(english, R.id.txt_max_price));
        assertEquals("Arhar", HomeTest.text(english, R.id.txt_varietyName));

        // A quantity of 0 is shown as 20 kg: 1234.567 × 20 / 100 = 246.91. The variety text "null"
        // falls back to the English variety name.
        View hindi = row("hi", 0, "null");
        assertEquals("₹ 246.91/20किलो", HomeTest.text(hindi, R.id.txt_min_price));
        assertEquals("₹ 400.0/20किलो", HomeTest.text(hindi, R.id.txt_max_price));
        assertEquals("अधिकतम मूल्य", HomeTest.text(hindi, R.id.txt_maximum));
        assertEquals("Desi", HomeTest.text(hindi, R.id.txt_varietyName));

        // 50 kg gives 1234.567 × 50 / 100 = 617.2835, which rounds to 617.28. An empty variety
        // also falls back to "Desi".
        View gujarati = row("gu", 50, "");
        assertEquals("₹ 617.28/50કિલો", HomeTest.text(gujarati, R.id.txt_min_price));
        assertEquals("ન્યૂનતમ ભાવ", HomeTest.text(gujarati, R.id.txt_mimimum));
        assertEquals("Desi", HomeTest.text(gujarati, R.id.txt_varietyName));

        Locale shown = Locale.getDefault();
        // In a German locale the decimal separator is a comma, yet the price must still print with
        // a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("₹ 12.35/1 Kg", HomeTest.text(row("en", 1, "Arhar"), R.id.txt_min_price));
        } finally {
            // Restores the default locale so later tests are not formatted in German.
            Locale.setDefault(shown);
        }

        // A language id outside en, hi and gu leaves both the price and its label empty.
        View other = row("fr", 1, "Arhar");
        assertEquals("", HomeTest.text(other, R.id.txt_min_price));
        assertEquals("", HomeTest.text(other, R.id.txt_mimimum));
    }
}
