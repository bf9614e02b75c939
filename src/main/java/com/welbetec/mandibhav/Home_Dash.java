/*
 * Shows market prices as one swipeable tab per market, fetched from the server for the district
 * saved in preferences, with a spinner that picks the quantity prices are shown for and a drawer
 * menu for other actions. onCreate reads the ad timer intervals from preferences, loads
 * interstitial and banner ads, starts two countdown timers that set static ad flags, and sets up
 * the drawer. It then calls initViews, which wires the drawer rows and starts loadMarkets, and
 * then setupSpinner. When the response arrives, loadMarkets builds the pager adapter and tabs, and
 * setupTabs labels each tab and returns to the market saved before. Selecting a tab writes its
 * title to preferences as the city name, which WeatherActivity and sendFeedback read later.
 */
package com.welbetec.mandibhav;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbetec.mandibhav.Activitys.Select_Fildes;
import com.welbetec.mandibhav.Activitys.SplashScreenActivity;
import com.welbetec.mandibhav.Activitys.adapters.FragmentsPagerAdapter;
import com.welbetec.mandibhav.Activitys.adapters.StringSpinnerAdapter;
import com.welbetec.mandibhav.Activitys.fragments.MarketDetailFragment;
import com.welbetec.mandibhav.Activitys.models.CommodityPrice;
import com.welbetec.mandibhav.Activitys.models.MarketInfo;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;
import com.welbetec.mandibhav.Activitys.utils.ResponseDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_Dash extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private FragmentsPagerAdapter adapter;
    private Toolbar toolbar;
    /**
     * Drawer menu rows; onClick tells them apart by view id.
     */
    private LinearLayout mainlaout, navWelbeTec,navChangeMarket, navWeather, navFeedBack,navSend,navrate;
    private DrawerLayout drawer;
    /**
     * Static, so it holds the spinner of whichever instance ran setupSpinner last.
     */
    public static Spinner spinner;
    private Context mContext;
    private PrefsManager shared;
    private RequestQueue requestQueue;
    /**
     * Filled by loadMarkets in server order, so index i here matches tab i in setupTabs.
     */
    ArrayList<MarketInfo> markets = new ArrayList<>();
    ArrayList<CommodityPrice> marketItems = new ArrayList<>();
    /**
     * Spinner labels; onItemSelected strips "Kg Price" to get the quantity, so "50Kg Price" gives
     * 50, and the bare first entry is ignored.
     */
    String[] priceUnits = { "Kg Price", "1Kg Price","5Kg Price","10Kg Price","20Kg Price","50Kg Price","100Kg Price","200Kg Price","400Kg Price","500Kg Price","1000Kg Price"};

    /**
     * for Ad
     **/
    public static CountDownTimer firstTimer;
    public static CountDownTimer adTimer;
    /**
     * Delays in milliseconds; 100 makes each timer finish about a tenth of a second after it
     * starts.
     */
    public static long firstTimerDelay = 100L;
    public static long adTimerDelay = 100L;
    /**
     * Defaults of 10 s, replaced in onCreate by the value stored in preferences.
     */
    public static long pollInterval = 10 * 1000;
    public static long pollTimeout = 10 * 1000;


    /**
     * Set to true by the timers' onFinish; no code in this class sets them back to false.
     */
    public static boolean isFirstTimerDone = false;
    public static boolean isAdDisplay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mContext = this;
        shared = new PrefsManager(mContext);
        // Both fields get the same stored string, and Long.parseLong throws NumberFormatException
        // if that string is not a whole number.
        pollInterval = Long.parseLong(shared.getTimer());
        pollTimeout = Long.parseLong(shared.getTimer());

        /** Ad Code Calling */
        AdManager.loadAdmobInterstitial(this);
        AdManager.loadFacebookInterstitial(this);

        // Each factory stores its timer in a static field and returns it, so start is called on
        // the same object the field holds.
        createFirstTimer(firstTimerDelay).start();
        createAdTimer(adTimerDelay).start();
        /** Banner Ad */
        AdManager.setupBanner(this, findViewById(R.id.bannerBottom));
        drawer = findViewById(R.id.drawer_layout);

        // The toggle links the toolbar's menu icon to the drawer, and syncState sets the icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // initViews must run first because it finds the pager and tabs that loadMarkets fills
        // later; the spinner does not depend on them.
        initViews();
        setupSpinner();
    }

    /**
     * Fills the spinner with priceUnits and restores the saved position, so the saved quantity is
     * applied again through onItemSelected.
     */
    void setupSpinner() {
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        StringSpinnerAdapter adapter = new StringSpinnerAdapter(mContext, priceUnits);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(shared.getSelection());

    }

    /**
     * On Exit Show Dialog Code
     **/

    void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dailog);
        // Not cancelable, so back and outside touches do not close it and only its three buttons
        // do.
        dialog.setCancelable(false);
        // A transparent window background lets the shape drawn by the dialog layout show without
        // the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button noBtn = dialog.findViewById(R.id.btnNo);
        Button rateBtn = dialog.findViewById(R.id.btnRate_US);
        dialog.show();
        Button exitBtn = dialog.findViewById(R.id.btnCancel);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // Opens the store page and closes this screen, leaving the store in front.
        rateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.welbetec.mandibhav"));
                startActivity(i);
                dialog.dismiss();
                finish();
            }
        });
        // Closes the dialog only, so the user stays on this screen.
        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Navigation View Code Drawer Layout
     **/
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; the exit dialog appears only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    /**
     * Tabs Data Binding code Response
     */

    public void loadMarkets() {
        // Stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        // Sends a POST to the market endpoint with the form fields from getParams below; both
        // callbacks run on the main thread, so they can change views directly.
        StringRequest request = new StringRequest(Request.Method.POST, SplashScreenActivity.marketUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);

                    // status is compared as text; a status other than "200" is ignored, with no
                    // tabs and no toast.
                    if (jObject.getString("status").equals("200")) {
                        JSONObject jsonObject = jObject.getJSONObject("payload");
                        // payload.data is encoded text, and ResponseDecoder turns it into the JSON
                        // array text that is parsed here.
                        JSONArray jsonArray = new JSONArray(ResponseDecoder.decodeText(jsonObject.getString("data")));

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            MarketInfo marketInfo = new MarketInfo();
                            marketInfo.setMarketId(object.getString("market_id"));

                            // matches takes a regex that must match the whole string, so this
                            // catches an empty name or the literal text "null" and falls back to
                            // en_name.
                            if (object.getString("marketName").matches("") || object.getString("marketName").matches("null")) {
                                marketInfo.setMarketName(object.getString("en_name"));
                            } else {
                                marketInfo.setMarketName(object.getString("marketName"));
                            }

                            markets.add(marketInfo);
                        }

                        // The adapter is built only after the list is filled; setupWithViewPager
                        // then creates one tab per page, and setupTabs relabels them.
                        adapter = new FragmentsPagerAdapter(mContext, getSupportFragmentManager(), markets);
                        viewPager.setAdapter(adapter);
                        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        mTabLayout.setupWithViewPager(viewPager);
                        // Keeps up to ten pages on each side of the current one alive, so nearby
                        // market pages are not rebuilt when the user swipes back.
                        viewPager.setOffscreenPageLimit(10);
                        setupTabs();
                    }


                } catch (JSONException e) {
                    // Malformed JSON or a missing key gives the same toast as a network failure.
                    Log.e("respo1", "" + e);
                    Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respo", "" + error);
                Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Filters the markets by the state and district stored in preferences and asks for
                // all of them, sorted by English name in the saved language.
                params.put("state_id", shared.getStateId());
                params.put("dist_id", shared.getDistId());
                params.put("records", "all");
                params.put("sortBy", "en_name");
                params.put("sortOrder", "asc");
                params.put("language", shared.getLanguageId());
                return params;
            }
        };
        // 20 s timeout and zero retries, so the POST is sent only once.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the dispatcher threads of the queue that loadMarkets created.
            requestQueue.stop();
        }
    }

    private void setupTabs() {

        // Names each tab after its market and moves to the tab whose name equals the saved market
        // name; if several match, the last one wins.
        for (int i = 0; i < markets.size(); i++) {
            TabLayout.Tab tabOne = mTabLayout.getTabAt(i);
            if (tabOne != null) {
                tabOne.setText(markets.get(i).getMarketName());
            }
            if (shared.getMarketName() != null && shared.getMarketName().contentEquals(markets.get(i).getMarketName())) {
                // Moving the pager selects a tab, which runs onTabSelected and stores the name
                // again.
                viewPager.setCurrentItem(i, true);
            }
        }

    }

    private void initViews() {
        mainlaout = findViewById(R.id.mainlaout);
        navWelbeTec = findViewById(R.id.navWelbeTec);
        navChangeMarket = findViewById(R.id.navChangeMarket);
        navWeather = findViewById(R.id.navWeather);
        navFeedBack = findViewById(R.id.navFeedBack);
        navSend = findViewById(R.id.navSend);
        navrate = findViewById(R.id.navrate);

        navWelbeTec.setOnClickListener(this);
        navChangeMarket.setOnClickListener(this);
        navWeather.setOnClickListener(this);
        navFeedBack.setOnClickListener(this);
        navSend.setOnClickListener(this);
        navrate.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPagerr);
        mTabLayout = findViewById(R.id.TabLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        // Moves the tab indicator along as the user swipes pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        /** Generating Tabs Fundtion */
        loadMarkets();

        /** Setting Up Tab layout */
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                shared.setCityName(tab.getText() + "");
                AdManager.showInterstitial(Home_Dash.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each menu row closes the drawer; every row except rate also asks for an interstitial
        // after its action.
        if (v.getId() == R.id.navWelbeTec) {
            drawer.closeDrawer(GravityCompat.START);
            AdManager.showInterstitial(Home_Dash.this);


        } else if (v.getId() == R.id.navChangeMarket) {
            Intent i = new Intent(Home_Dash.this, Select_Fildes.class);
            // CLEAR_TOP brings an existing instance of the target screen forward instead of
            // stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            drawer.closeDrawer(GravityCompat.START);
            AdManager.showInterstitial(Home_Dash.this);

        } else if (v.getId() == R.id.navWeather) {
            Intent i = new Intent(Home_Dash.this, WeatherActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            drawer.closeDrawer(GravityCompat.START);
            AdManager.showInterstitial(Home_Dash.this);

        } else if (v.getId() == R.id.navFeedBack) {
            sendFeedback();
            drawer.closeDrawer(GravityCompat.START);
            AdManager.showInterstitial(Home_Dash.this);


        } else if (v.getId() == R.id.navSend) {
            shareApp();
            drawer.closeDrawer(GravityCompat.START);
            AdManager.showInterstitial(Home_Dash.this);

        } else if (v.getId() == R.id.navrate) {
            rateApp();
            drawer.closeDrawer(GravityCompat.START);

        }
    }


    public static CountDownTimer createFirstTimer(long delay) {
        // The 1000 ms tick is longer than the 100 ms default delay, so onTick runs only at start
        // and onFinish follows soon after.
        firstTimer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isFirstTimerDone = true;
            }
        };
        return firstTimer;
    }

    public static CountDownTimer createAdTimer(long delay) {
        // Same pattern as createFirstTimer, but it logs the seconds left on each tick and sets
        // isAdDisplay when done.
        adTimer = new CountDownTimer(delay, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("---------_fb", "seconds remaining_fb: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                isAdDisplay = true;
                Log.e("---------_fb", "Done...isAdDisplay is true_fb");
            }
        };
        return adTimer;
    }

    /**
     * Offers the store link through a share chooser; any exception, such as no app to handle it,
     * is caught and ignored.
     */
    void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String strTitle = getResources().getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
            String strText = "https://play.google.com/store/apps/details?id=com.welbetec.mandibhav";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, strText);
            Intent chooserIntent = Intent.createChooser(sharingIntent, "Share App");
            startActivity(chooserIntent);
        } catch (Exception exc) {
        }
    }

    void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store out of this app's back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without a store app to handle the market scheme, the same page opens in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
        }
    }


    /**
     * Builds a feedback message whose body carries the state, district and market name from
     * preferences, with the language written as English, and opens a chooser for it.
     */
    void sendFeedback() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@contact.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Suggestion On " + getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Hii" + "\nSelected Info::-" + "\nLanguage :- English" + "\nState:- " + shared.getStateName() + "\nCity:- " + shared.getDistrictName() + "\nMarket Name:- " + shared.getCityName());
        startActivity(Intent.createChooser(intent, "Sending Feedback:"));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The bare "Kg Price" entry leaves nothing to parse, so it changes nothing; for "10Kg
        // Price" the quantity 10 is saved and the detail list is redrawn.
        if (!adapterView.getSelectedItem().toString().contentEquals("Kg Price")) {
            String kgPrice = adapterView.getSelectedItem().toString().replace("Kg Price", "");
            shared.setKgPrice(Integer.parseInt(kgPrice));
            // MarketDetailFragment.adapter is a static field that is null until a detail page has
            // set it, so the redraw is skipped before then.
            if (MarketDetailFragment.adapter != null) {
                MarketDetailFragment.adapter.notifyDataSetChanged();
            }
            // Saving the position lets setupSpinner restore it the next time this screen is
            // created.
            spinner.setSelection(position);
            shared.setSelection(position);

        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
