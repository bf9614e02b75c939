/*
 * Stores the user's chosen language, state, district, city, market and selection values, plus ad,
 * version, timer and more-apps settings, as key-value pairs in one preferences file. Each getter
 * reads its key with a fixed default, so callers get an empty string, 0, "0" or "1" rather than
 * null when a value was never written. A setter and its getter must use the same key string; some
 * keys are constants below and others are literals inside the methods.
 */
package com.welbetec.mandibhav.Activitys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "welbetec" preferences file. Setters using the shared editor call commit(),
 * which writes synchronously; the later ones call apply() on a fresh editor and write in the
 * background.
 */
public class PrefsManager {
    /**
     * Key names for the constant-based entries; the stored key is the string value, so changing a
     * value orphans data already saved under the old key.
     */
    private static final String IS_FirstTime = "IS_FirstTime";
    private static final String KgPrice = "KgPrice";
    private static final String langu_id = "langu_id";
    private static final String market_name = "market_name";
    private static final String CityNAme = "CityNAme";
    private static final String CNAme = "CNAme";
    private static final String State_Name = "State_Name";
    private static final String set_Selection = "set_Selection";
    /**
     * prefs is read by every getter; editor is one editor created in the constructor and reused by
     * the committing setters.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Context.MODE_PRIVATE;

    public PrefsManager(Context context) {
        this.context = context;
        // Instances opened with the same file name in one process share the same preferences, so
        // values written through one PrefsManager are visible to another.
        prefs = this.context.getSharedPreferences("welbetec", mode);
        editor = prefs.edit();
    }


    /**
     * Stored under the IS_FirstTime key; true marks that the initial selection is finished, and
     * More_apps reads it to choose between the dashboard and the selection screen.
     */
    public void setSelectionDone(boolean selectionDone) {
        editor.putBoolean(IS_FirstTime, selectionDone);
        // commit() also flushes anything else put on the shared editor, but since each setter
        // commits at once nothing stays pending.
        editor.commit();
    }

    public boolean isSelectionDone() {
        return prefs.getBoolean(IS_FirstTime, false);
    }

    public String getLanguageId() {
        return prefs.getString(langu_id, "");
    }

    public void setLanguageId(String letLanguageId) {
        editor.putString(langu_id, letLanguageId);
        editor.commit();
    }

    public String getMarketName() {
        return prefs.getString(market_name, "");
    }

    public void setMarketName(String letMarketName) {
        editor.putString(market_name, letMarketName);
        editor.commit();
    }


    /**
     * state_id and dist_id use literal keys rather than constants.
     */
    public String getStateId() {
        return prefs.getString("state_id", "");
    }

    public void setStateId(String letState) {
        editor.putString("state_id", letState);
        editor.commit();
    }

    public String getCityName() {
        return prefs.getString(CityNAme, "");
    }

    public void setCityName(String letCityName) {
        editor.putString(CityNAme, letCityName);
        editor.commit();
    }

    public String getDistrictName() {
        return prefs.getString(CNAme, "");
    }

    public void setDistrictName(String letDistrictName) {
        editor.putString(CNAme, letDistrictName);
        editor.commit();
    }

    public String getStateName() {
        return prefs.getString(State_Name, "");
    }

    public void setStateName(String letState) {
        editor.putString(State_Name, letState);
        editor.commit();
    }

    public int getKgPrice() {
        return prefs.getInt(KgPrice, 0);
    }

    public void setKgPrice(int letkgPrice) {
        editor.putInt(KgPrice, letkgPrice);
        editor.commit();
    }

    public int getSelection() {
        // Reads the literal "set_Selection", which equals the value of the set_Selection constant
        // the setter writes, so both touch the same key.
        return prefs.getInt("set_Selection", 0);
    }

    public void setSelection(int selection) {
        editor.putInt(set_Selection, selection);
        editor.commit();
    }


    public String getDistId() {
        return prefs.getString("dist_id", "");
    }

    public void setDistId(String letDistId) {
        editor.putString("dist_id", letDistId);
        editor.commit();
    }

    public void setGoogleNativeKey(String shownative) {
        // From here on each setter opens a fresh editor and applies it; a getter called straight
        // after still sees the new value because apply updates the in-memory map at once.
        prefs.edit().putString("Native_Goo", shownative).apply();
    }

    public void setNativeFb(String shownative) {
        prefs.edit().putString("Native_fb", shownative).apply();
    }

    public void setInterstitial(String interstitial) {
        prefs.edit().putString("intertitaial", interstitial).apply();
    }

    public String getInterstitial() {
        return prefs.getString("intertitaial", "");
    }

    public void setBanner(String banner) {
        prefs.edit().putString("banner", banner).apply();
    }

    public String getBanner() {
        return prefs.getString("banner", "");
    }

    public void setAdsStatus(String adsStatus) {
        prefs.edit().putString("Addstatus", adsStatus).apply();
    }

    /**
     * Unlike most getters this defaults to "0" rather than an empty string; getIsMoreApp does the
     * same and getTimer defaults to "1".
     */
    public String getAdsStatus() {
        return prefs.getString("Addstatus", "0");
    }

    public void setTimer(String timer) {
        // The timer value is stored under the key Pkg_Name; getTimer reads the same key and falls
        // back to "1".
        prefs.edit().putString("Pkg_Name", timer).apply();
    }

    public String getTimer() {
        return prefs.getString("Pkg_Name", "1");
    }

    public void setVersion(String version) {
        prefs.edit().putString("Version", version).apply();
    }

    public String getVersion() {
        return prefs.getString("Version", "");
    }

    public void setIsMoreApp(String isMoreApp) {
        prefs.edit().putString("More_yes_no", isMoreApp).apply();
    }

    public String getIsMoreApp() {
        return prefs.getString("More_yes_no", "0");
    }

    public void setMoreApp(String moreApp) {
        prefs.edit().putString("moreapp", moreApp).apply();
    }

    public String getMoreApp() {
        return prefs.getString("moreapp", "");
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        prefs.edit().putString("privacypolicy", privacyPolicy).apply();
    }

    public String getPrivacyPolicy() {
        return prefs.getString("privacypolicy", "");
    }

    public void setBannerFb(String bannerFb) {
        prefs.edit().putString("banner_fb", bannerFb).apply();
    }
    public String getBannerFb() {
        return prefs.getString("banner_fb", "");
    }

    public void setInterFb(String interFb) {
        prefs.edit().putString("inter_fb", interFb).apply();
    }
    public String getInterFb() {
        return prefs.getString("inter_fb", "");
    }
}
