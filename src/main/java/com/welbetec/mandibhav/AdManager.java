/*
 * Shows banner and interstitial ads from AdMob and Facebook Audience Network through static
 * methods, picking the network by the string in SplashScreenActivity.timerSeconds and taking unit
 * and placement ids from other SplashScreenActivity statics. Banners are added into a caller's
 * bannerBottom container; the AdMob and Facebook banner loaders can each hand a failed load to the
 * other in the fallback modes. Interstitials live in shared static fields, so
 * loadAdmobInterstitial must run before any show path reaches showAdmobInterstitial.
 * showInterstitial also checks the Home_Dash flags isFirstTimerDone and isAdDisplay, and each
 * close or dismissal clears one flag and starts a Home_Dash timer.
 */
package com.welbetec.mandibhav;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welbetec.mandibhav.Activitys.SplashScreenActivity;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    //Main Ad Variables
    static PrefsManager prefs;
    /**
     * Set only by loadAdmobInterstitial; showAdmobInterstitial calls methods on it directly, so it
     * throws if that load has not run.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Replaced by a new instance after every dismissal and after any exception while showing.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    static Context appContext;
    public static AdView fbBannerAd;
    static View rootView;

    //Normal var
    public  static String TAG="Ads";

    /**
     * One shared request, reused for every reload of the AdMob interstitial; null until
     * loadAdmobInterstitial runs.
     */
    public static AdRequest adRequest;

    // Mode "1" and "3" use AdMob first, "0" and "2" use Facebook first;
    // "3" and "2" fall back to the other network when loading fails.
    public static void setupBanner(Context cont, View view){
        rootView = view;

        appContext = cont;
        // matches with a plain digit compares the whole string, so "3" picks the AdMob branch and
        // any value outside "0" to "3" adds no banner at all.
        if (SplashScreenActivity.timerSeconds.matches("1")|| SplashScreenActivity.timerSeconds.contentEquals("3")) {
            RelativeLayout bannerView = view.findViewById(R.id.bannerBottom);
            loadAdmobBanner(cont, bannerView);
        } else if (SplashScreenActivity.timerSeconds.matches("0")|| SplashScreenActivity.timerSeconds.contentEquals("2")) {
            RelativeLayout bannerViewFB = view.findViewById(R.id.bannerBottom);
            loadFacebookBanner(cont, bannerViewFB);
        }

    }

    public static void loadAdmobBanner(final Context context, final RelativeLayout bannerContainer){
        prefs=new PrefsManager(context);
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        // Converts 50dp to pixels for the current screen; at density 2.0 this gives 100 px.
        int _dip =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _dip);
        relativeLayout.setLayoutParams(params);
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        bannerContainer.addView(adView);
        // Added after the ad view, so this full-width, 50dp-high layout sits above it in the
        // container.
        bannerContainer.addView(relativeLayout);
        adView.setAdSize(AdSize.SMART_BANNER);
        // With no unit id the container is hidden and no request is made: the ad library throws
        // on a load without one.
        if (SplashScreenActivity.adsStatus != null) {
            // The value of adsStatus is used as the banner unit id.
            adView.setAdUnitId(SplashScreenActivity.adsStatus);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }else {bannerContainer.setVisibility(View.GONE);}

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // In mode "3" the Facebook banner is added into the same container; the container
                // is then hidden below, but the Facebook onAdLoaded makes it visible again once
                // that ad arrives.
                if (SplashScreenActivity.timerSeconds.matches("3")) {
                    loadFacebookBanner(context,bannerContainer);
                }
                // Codes 0 to 3 are matched to the names given in the log text; any other code is
                // logged by number.
                if(i == 3){
                    Log.e("ADMOB","BANNER_ERROR_CODE_NO_FILL");
                }
                else if(i == 0){
                    Log.e("ADMOB","BANNER_ERROR_CODE_INTERNAL_ERROR");
                }
                else if(i==1){
                    Log.e("ADMOB","BANNER_CODE_INVALID_REQUEST");
                }
                else if(i==2){
                    Log.e("ADMOB","BANNER_ERROR_CODE_NETWORK_ERROR");
                }else {
                    Log.e("ADMOB", "onAdFailedToLoad:" + i);
                }
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("Admob_Loaded_notclick","---------------------------------");
                // The container is shown only after an ad has actually arrived.
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("Admob_Touch","===========");
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click on the overlay layout is only logged.
                Log.w("Clicked_Banner_Ads","-------");
            }
        });
    }

    public static void loadFacebookBanner(final Context context, final RelativeLayout bannerContainer){

        // moreApp is passed as the Facebook placement id, with a fixed 50dp-high banner size.
        fbBannerAd = new AdView(context, SplashScreenActivity.moreApp, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        bannerContainer.addView(fbBannerAd);

        fbBannerAd.loadAd();
        fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // In mode "2" an AdMob banner is added into the same container as the failed
                // Facebook view.
                if (SplashScreenActivity.timerSeconds.matches("2")) {
                    loadAdmobBanner(context,bannerContainer);
                }
                Log.e("FBADMOB","onAdFailedToLoad:");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FBADMOB","ONLOAD_fb:");
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("FBADMOB","CLIK_fb:");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Mode "1" needs only isFirstTimerDone, mode "0" only isAdDisplay, and modes "2" and "3" need
     * both; for example mode "2" with isFirstTimerDone true but isAdDisplay false shows nothing.
     */
    public static void showInterstitial(final Context context) {
        if (SplashScreenActivity.timerSeconds.matches("1")|| SplashScreenActivity.timerSeconds.contentEquals("1")) {
            if (Home_Dash.isFirstTimerDone) {
                showAdmobInterstitial(context);
            }
        } else if (SplashScreenActivity.timerSeconds.matches("0")|| SplashScreenActivity.timerSeconds.contentEquals("0")) {
            if (Home_Dash.isAdDisplay) {
                showFacebookInterstitial(context);
            }
        } else if (SplashScreenActivity.timerSeconds.matches("2")|| SplashScreenActivity.timerSeconds.contentEquals("2")) {
            if (Home_Dash.isFirstTimerDone & Home_Dash.isAdDisplay) {
                showFacebookInterstitial(context);
            }
        } else if (SplashScreenActivity.timerSeconds.matches("3")|| SplashScreenActivity.timerSeconds.contentEquals("3")) {
            if (Home_Dash.isFirstTimerDone & Home_Dash.isAdDisplay) {
                showAdmobInterstitial(context);
            }
        }
    }

    public static void loadAdmobInterstitial(final Context context) {
        // Each call builds a new object with bannerAd as the unit id, so any ad the previous
        // object had loaded is dropped.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(SplashScreenActivity.bannerAd);
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        Log.d(TAG, "Send New Ads Request................ :) ");
    }

    public static void showAdmobInterstitial(final Context context) {
        // When no ad is ready, mode "3" tries Facebook instead, and a new AdMob request is sent in
        // every mode so a later call can show it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Log.w(TAG, "Ads Is Show................ :) ");
        } else {
            if (SplashScreenActivity.timerSeconds.matches("3")) {
                showFacebookInterstitial(context);
            }
            Log.e("AdsLoaded", "Ads not loaded................ :) ");
            interstitialAd.loadAd(adRequest);
        }


        // The listener is set again on each call, after show() has already been called.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(TAG,"onAdLeftApplication....");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(TAG,"onAdOpened....---------------------------------------- :) ");
            }
            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");

                // Reloads at once after closing so the next show has an ad, then clears
                // isFirstTimerDone so modes "1" and "3" stay blocked until the flag is set true
                // again.
                interstitialAd.loadAd(adRequest);
                Home_Dash.isFirstTimerDone = false;
                Home_Dash.createFirstTimer(Home_Dash.pollInterval).start();
                Log.w(TAG, "Send New Ads Request................ :) ");

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.w(TAG, "Inters_onAdFailedToLoad===" + errorCode);
            }
        });

    }


    public static void loadFacebookInterstitial(final Context context){
        // With a null privacyPolicy no new object is made and whatever the field already holds is
        // loaded; any exception from that load, including one from a null field, is discarded.
        if (SplashScreenActivity.privacyPolicy!=null) {
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, SplashScreenActivity.privacyPolicy);
        }

        try {
            fbInterstitialAd.loadAd();
        }catch (Exception e){}
    }

    public static void showFacebookInterstitial(final Context context){
        try {
        if (fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            // When nothing is ready, mode "2" falls back to AdMob, and a new Facebook load is
            // started either way.
            if (SplashScreenActivity.timerSeconds.matches("2")) {
                showAdmobInterstitial(context);
            }
            fbInterstitialAd.loadAd();
        }
    }catch (Exception e){
            // Any exception above, such as from a null field, leads here: the object is rebuilt
            // with the same id choice used after a dismissal, the mode "2" fallback runs, and a
            // new load starts.
            if (fbInterstitialAd != null) {
                fbInterstitialAd.destroy();
            }
            fbInterstitialAd = null;

            if (SplashScreenActivity.privacyPolicy!=null) {
                fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, SplashScreenActivity.privacyPolicy);
            }else {
                fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, "YOUR_PLACEMENT_ID");
            }

            if (SplashScreenActivity.timerSeconds.matches("2")) {
                showAdmobInterstitial(context);
            }

            fbInterstitialAd.loadAd();
        }

        // The listener goes on whichever object ends in the field after the branches above.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("adds_fb", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                //Fb Init
                fbInterstitialAd.destroy();
                fbInterstitialAd = null;

                // The dismissed ad is thrown away and a fresh object is loaded at the end of this
                // handler; that new object has no listener until showFacebookInterstitial runs
                // again.
                if (SplashScreenActivity.privacyPolicy!=null) {
                    fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, SplashScreenActivity.privacyPolicy);
                }else {
                    fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, "YOUR_PLACEMENT_ID");
                }

                // Clears isAdDisplay so showInterstitial skips the Facebook modes until the flag
                // is set true again, then starts the timer built from pollTimeout.
                Home_Dash.isAdDisplay=false;
                Home_Dash.createAdTimer(Home_Dash.pollTimeout).start();
                fbInterstitialAd.loadAd();
                Log.e("adds_fb", "Interstitial ad dismissed_fb.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged; no fallback to AdMob happens from here.
                Log.e("adds_fb", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("adds_fb", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("adds_fb", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression is logged
                Log.e("adds", "Interstitial ad impression logged!");
            }
        });
    }

}
