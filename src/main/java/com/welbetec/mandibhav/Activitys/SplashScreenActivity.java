/*
 * Shows the splash screen, works out the server addresses and loads the ad and app settings, then
 * moves on to either the dashboard or the more-apps screen. The addresses first come from the
 * native library when the class loads. A single read from the remote database then replaces them
 * with a decoded JSON value, or restores the native ones if the read fails or the value does not
 * parse; either way it then calls startLoading. startLoading rebuilds the public static endpoint
 * URLs that the selection screen posts to and, once a network is available, requests the settings.
 * The reply is stored in preferences and copied into public static fields, and a failed request is
 * tried again every three seconds while the splash stays open.
 */
package com.welbetec.mandibhav.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;
import com.welbetec.mandibhav.Activitys.utils.ResponseDecoder;
import com.welbetec.mandibhav.Home_Dash;
import com.welbetec.mandibhav.More_Apps.More_apps;
import com.welbetec.mandibhav.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    static {
        // Static initializers run in the order they appear, so this loads the library before the
        // field initializers below call its native methods.
        System.loadLibrary("native-lib");
    }

    /**
     * Copied from preferences after each settings reply that parses, for other screens to read.
     */
    public static String version, moreApp, privacyPolicy, timer, adsStatus, bannerAd, timerSeconds;

    /**
     * Implemented in native-lib. Each value is also read again on the fallback paths when the
     * remote value cannot be used.
     */
    public static native String Ads_url();

    public static String adsUrl = Ads_url();

    public static native String URRL();

    public static String baseUrl = URRL();

    public static native String More_URL();

    public static String moreAppsUrl = More_URL();
    /**
     * Built from the native baseUrl when the class loads, and again by startLoading from the
     * baseUrl that the remote value or the fallback chose.
     */
    public static String stateUrl = baseUrl+"state";
    public static String districtUrl = baseUrl+"district/true";
    public static String marketUrl = baseUrl+"market/true";
    public static String  commodityUrl = baseUrl+"commodity/true";


    private Context mContext;
    DatabaseReference databaseReference;
    private PrefsManager shared;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        // Initialised before FirebaseDatabase.getInstance below, which needs a default app to
        // exist.
        FirebaseApp.initializeApp(SplashScreenActivity.this);
        // A single-value listener fires once with the current value and is then dropped, so a
        // later change of the value doesn't start loading again after the splash has moved on.
        databaseReference = FirebaseDatabase.getInstance().getReference().child("API_URL_10");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    // An absent value reads as "null", which is no JSON either, so it falls back.
                    String encReq = String.valueOf(dataSnapshot.getValue());

                    // The stored value is decoded first, and the result is then parsed as a JSON
                    // object.
                    String result = ResponseDecoder.decodeText(encReq);
                    JSONObject jsonResult = new JSONObject(result);
                    // All three keys are needed. If base_url is missing, the two URLs already
                    // assigned are reset to the native values in the catch block.
                    adsUrl = jsonResult.getString("ADS_URL");
                    moreAppsUrl = jsonResult.getString("More_Apps_URL");
                    baseUrl = jsonResult.getString("base_url");
                    startLoading();
                } catch (JSONException e) {
                    e.printStackTrace();

                    baseUrl = URRL();
                    adsUrl = Ads_url();
                    moreAppsUrl = More_URL();
                    startLoading();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read takes the same fallback as a value that does not parse.
                baseUrl = URRL();
                adsUrl = Ads_url();
                moreAppsUrl = More_URL();
                startLoading();
            }

        });

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        mContext = this;
        shared = new PrefsManager(mContext);
        // Runs right after the listener is registered, before the read answers. It only shows an
        // offline dialog; the settings load itself goes through startLoading.
        checkInternet();
    }


    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Rebuilds the endpoint URLs from whichever baseUrl is current, then requests the settings if
     * a network is available or shows a retry dialog if not.
     */
    public void startLoading() {
        stateUrl = baseUrl+"state";
        districtUrl = baseUrl+"district/true";
        marketUrl = baseUrl+"market/true";
        commodityUrl = baseUrl+"commodity/true";
        if (isNetworkAvailable()) {
            loadAdsConfig();

        } else {
            final Dialog dialog = new Dialog(this);
            // The dialog cannot be dismissed by back or an outside tap, and its other two buttons
            // are hidden, so retrying is the only way forward.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dailog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Button exitBtn = dialog.findViewById(R.id.btnCancel);
            Button noBtn = dialog.findViewById(R.id.btnNo);
            Button tryAgainBtn = dialog.findViewById(R.id.btnRate_US);
            tryAgainBtn.setText("Try Again");

            TextView dialogMsg = dialog.findViewById(R.id.msg);
            dialogMsg.setText("please check your internet connection");
            dialog.show();
            exitBtn.setVisibility(View.GONE);
            noBtn.setVisibility(View.GONE);
            tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retrying runs the whole method again, so the URLs are rebuilt and the
                    // network is checked afresh.
                    startLoading();
                }
            });
        }
    }

    public void checkInternet() {
        // When online this does nothing; moving on is left to startLoading.
        if (isNetworkAvailable()) {

        } else {

            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dailog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Button exitBtn = dialog.findViewById(R.id.btnCancel);
            Button noBtn = dialog.findViewById(R.id.btnNo);
            Button tryAgainBtn = dialog.findViewById(R.id.btnRate_US);
            tryAgainBtn.setText("Try Again");

            TextView dialogMsg = dialog.findViewById(R.id.msg);
            dialogMsg.setText("please check your internet connection");
            dialog.show();
            exitBtn.setVisibility(View.GONE);
            noBtn.setVisibility(View.GONE);
            tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    checkInternet();
                }
            });

        }

    }

    public void loadAdsConfig() {

        // One queue for every try of this screen, stopped in onDestroy.
        if (requestQueue == null) {
            // Created on the first try and reused by every retry.
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, adsUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String status = responseObject.getString("status");
                            String message = responseObject.getString("message");
                            // Only status "200" writes the reply's settings to preferences.
                            if (status.equals("200")) {
                                String decodeData = ResponseDecoder.decodeText(responseObject.getString("data"));
                                JSONObject dataObject = new JSONObject(decodeData);

                                shared.setBanner(dataObject.getString("banner_ads"));
                                shared.setInterstitial(dataObject.getString("interstitial_key"));
                                shared.setAdsStatus(dataObject.getString("ads_status"));
                                shared.setBannerFb(dataObject.getString("fb_banner_ads"));
                                shared.setInterFb(dataObject.getString("fb_interstitial_key"));
                                shared.setTimer(dataObject.getString("timer"));
                                shared.setVersion(dataObject.getString("version"));
                                shared.setMoreApp(dataObject.getString("moreapp"));
                                shared.setPrivacyPolicy(dataObject.getString("privacypolicy"));
                                shared.setIsMoreApp(dataObject.getString("isMoreApp"));
                                //for Native Ads
                                shared.setGoogleNativeKey(dataObject.getString("g_native_key"));
                                shared.setNativeFb(dataObject.getString("native_key"));
                            }
                            // These copies run for any reply that parses, so a status other than
                            // "200" leaves the values stored earlier in use. timer and
                            // timerSeconds both come from getTimer.
                            timer = shared.getTimer();
                            version = shared.getVersion();
                            moreApp = shared.getMoreApp();
                            privacyPolicy = shared.getPrivacyPolicy();
                            adsStatus = shared.getAdsStatus();
                            bannerAd = shared.getBanner();
                            timerSeconds=shared.getTimer();

                            // "0" leads to the dashboard, and any other value, such as "1", leads
                            // to the more-apps screen, each after a 200 ms delay.
                            if (shared.getIsMoreApp().matches("0")) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent startActivity = new Intent(SplashScreenActivity.this, Home_Dash.class);
                                        // NEW_TASK together with CLEAR_TASK clears the existing
                                        // task, so the splash is removed without calling finish().
                                        startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(startActivity);
                                    }
                                }, 200);

                            }else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent startActivity = new Intent(SplashScreenActivity.this, More_apps.class);
                                        startActivity(startActivity);
                                        // No clearing flags are set on this path, so finish() is
                                        // what keeps the splash out of the back stack.
                                        finish();
                                    }
                                }, 200);
                            }

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            Log.e("Volley", "Error** " + e);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                        Log.e("Volley", "Error** " + error);
                        // Tries again after a pause while the splash is open, so a failed request
                        // doesn't leave it on screen for good.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The check skips the retry once the splash is finishing, for
                                // example after the user has left it.
                                if (!isFinishing()) {
                                    startLoading();
                                }
                            }
                        }, 3000);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The only form field sent is "Json", with an empty object "{}" as its value.
                JSONObject jsonObject = new JSONObject();

                Map<String, String> params = new HashMap<>();
                params.put("Json", jsonObject.toString());

                return params;
            }
        };
        // This sets a 20-second timeout and zero automatic retries; the error listener's delayed
        // call takes their place.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the settings queue, which exists only if startLoading reached loadAdsConfig.
            requestQueue.stop();
        }
    }

}
