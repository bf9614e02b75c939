/*
 * Walks the user through a chained choice of language, state, district and market, each picked
 * from a searchable dialog, and saves the picks to preferences before it opens the home dashboard.
 * The language starts from the device locale, and the states load as soon as the screen is
 * created. Opening a level's dialog clears the lists and labels below it, and a pick posts a
 * request whose reply fills the next level's list. The three loaders share one request queue and
 * tag each request with the activity, so a new load cancels one that is still pending. The labels'
 * placeholder texts act as the "not chosen yet" markers: the state, district and market dialogs
 * open only once the level above shows a real choice.
 */
package com.welbetec.mandibhav.Activitys;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.welbetec.mandibhav.Activitys.models.LocationItem;
import com.welbetec.mandibhav.Activitys.models.TitleIdItem;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;
import com.welbetec.mandibhav.Activitys.utils.ResponseDecoder;
import com.welbetec.mandibhav.Home_Dash;
import com.welbetec.mandibhav.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Select_Fildes extends AppCompatActivity {
    LinearLayout languageLayout, stateLayout, districtLayout, marketLayout,submitLayout;
    private Context mContext;
    TextView languageText, stateText, districtText, marketText;
    private AVLoadingIndicatorView loading_indicator;
    private PrefsManager shared;
    private RequestQueue requestQueue;
    /**
     * The loaders' replies fill these lists, and the dialogs are given the same instances, so
     * clearing a list through its getter empties what the next dialog shows.
     */
    ArrayList<TitleIdItem> languageOptions = new ArrayList<TitleIdItem>();
    ArrayList<LocationItem> districtOptions = new ArrayList<LocationItem>();
    ArrayList<TitleIdItem> stateOptions = new ArrayList<TitleIdItem>();
    ArrayList<TitleIdItem> marketOptions = new ArrayList<TitleIdItem>();
    /**
     * languageCode goes out as the "language" parameter of every load. marketPosition holds the
     * index reported for the market pick, as text, and stays "0" until a market is chosen.
     */
    String languageCode = "", language = "English",marketPosition="0";
    boolean isSubmitted=false;

    /**
     * Written when a district is picked. Being public and static, they keep the last picked ids
     * after this activity is gone.
     */
    public static String stateId, districtId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__fildes);

        mContext = this;
        shared = new PrefsManager(mContext);
        // getLanguage returns the locale's lowercase language code, and that code is stored and
        // sent as it is.
        language = Locale.getDefault().getLanguage();
        languageCode=language;
        languageLayout = findViewById(R.id.liner_language);
        stateLayout = findViewById(R.id.liner_state);
        districtLayout = findViewById(R.id.liner_distict);
        marketLayout = findViewById(R.id.liner_market);
        submitLayout = findViewById(R.id.liner_submit);
        languageText = findViewById(R.id.txt_language);
        stateText = findViewById(R.id.txt_state);
        districtText = findViewById(R.id.txt_distict);
        marketText = findViewById(R.id.txt_market);
        loading_indicator = findViewById(R.id.loading_indicator);
        // matches with plain letters acts as an exact comparison here. Any other code shows the
        // English label but keeps the device code, so a locale of "mr" gives languageCode "mr".
        if (language.matches("hi")) {
            languageText.setText("हिंदी");
            shared.setLanguageId(language);
            loadStates();
        } else if (language.matches("gu")) {
            languageText.setText("ગુજરાતી");
            shared.setLanguageId(language);
            loadStates();
        } else {
            languageText.setText("Enlish");
            shared.setLanguageId(language);
            loadStates();

        }

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run from the top level down, so only the first level still showing
                // its placeholder is reported.
                if(languageText.getText().toString().matches("Select Language")){

                    Toast.makeText(Select_Fildes.this, "Select Language First",Toast.LENGTH_SHORT).show();

                }else if(stateText.getText().toString().matches("Select State")){

                    Toast.makeText(Select_Fildes.this, "Select State First",Toast.LENGTH_SHORT).show();

                }else if(districtText.getText().toString().matches("Select District")){

                    Toast.makeText(Select_Fildes.this, "Select District First",Toast.LENGTH_SHORT).show();

                }else if(marketText.getText().toString().matches("Select Market")){

                    Toast.makeText(Select_Fildes.this, "Select Market First",Toast.LENGTH_SHORT).show();

                }else{
                    // The selection flag is saved before leaving, once all four labels hold real
                    // choices.
                    shared.setSelectionDone(true);
                    Intent shopIntent = new Intent(Select_Fildes.this, Home_Dash.class);
                    // finish() below also removes this screen, so going back from the dashboard
                    // does not return here.
                    shopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The receiving screen must read this exact key to get the market index.
                    shopIntent.putExtra("market_postion",marketPosition);
                    startActivity(shopIntent);
                    finish();
                }

            }
        });
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new language makes lists already fetched in the old language stale. The labels
                // go back to their placeholders so the submit and dialog checks treat those levels
                // as unchosen again.
                getStateOptions().clear();
                stateText.setText("Select State");
                getDistrictOptions().clear();
                districtText.setText("Select District");
                getMarketOptions().clear();
                marketText.setText("Select Market");

                SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat<>(Select_Fildes.this, "Select Your Language", "Enter Your Language", null, getLanguageOptions(), new SearchResultListener<TitleIdItem>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat languageDialog, TitleIdItem item, int position) {

                        languageDialog.dismiss();
                        languageText.setText(item.getTitle());
                        // All ids from getLanguageOptions are two letters, so the substring is the
                        // whole id; for example, "gu" stays "gu".
                        languageCode = item.getId().substring(0, 2);
                        shared.setLanguageId(languageCode);
                        // This refills stateOptions, which was emptied when the dialog opened,
                        // using the code just stored in languageCode.
                        loadStates();
                        // getLanguageOptions rebuilds the list on its next call, so clearing it
                        // here does not lose any options.
                        getLanguageOptions().clear();
                    }
                });
                dialog.show();

            }
        });

        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(languageText.getText().toString().matches("Select Language")){

                    Toast.makeText(Select_Fildes.this, "Select Language First",Toast.LENGTH_SHORT).show();

                }else{

                    // The lower levels are cleared as soon as the dialog opens, even if it is then
                    // closed without a pick.
                    getDistrictOptions().clear();
                    districtText.setText("Select District");
                    getMarketOptions().clear();
                    marketText.setText("Select Market");
                    SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat<>(Select_Fildes.this, "Select Your State", "Enter Your State", null, getStateOptions(), new SearchResultListener<TitleIdItem>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat stateDialog, TitleIdItem item, int position) {

                            stateDialog.dismiss();
                            stateText.setText(item.getTitle());
                            // Only the state's name is saved here; its id goes straight to
                            // loadDistricts.
                            shared.setStateName(item.getTitle());
                            loadDistricts(item.getId());

                        }
                    });
                    dialog.show();

                }
            }
        });
        districtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stateText.getText().toString().matches("Select State")){

                    Toast.makeText(Select_Fildes.this, "Select State First",Toast.LENGTH_SHORT).show();

                }else{

                    // Market is the only level below a district, so only its list and label are
                    // reset.
                    getMarketOptions().clear();
                    marketText.setText("Select Market");
                    SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat<>(Select_Fildes.this, "Select Your Distict", "Enter Your Distict", null, getDistrictOptions(), new SearchResultListener<LocationItem>() {

                        @Override
                        public void onSelected(BaseSearchDialogCompat districtDialog, LocationItem item, int position) {

                            districtDialog.dismiss();
                            districtText.setText(item.getTitle());
                            // Each district item carries both the state id and its own id, and
                            // both are written to the statics and to preferences.
                            stateId = item.getState();
                            districtId = item.getDist();
                            shared.setStateId(item.getState());
                            shared.setDistId(item.getDist());
                            shared.setDistrictName(item.getTitle());
                            // The market request builds its parameters from the preferences
                            // written just above, so those writes must come before this call.
                            loadMarkets(item.getState(), item.getDist());

                        }
                    });
                    dialog.show();

                }

            }
        });

        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(districtText.getText().toString().matches("Select District")){

                    Toast.makeText(Select_Fildes.this,"Select District First",Toast.LENGTH_SHORT).show();

                }else{

                    // Market is the last level, so nothing is cleared before its dialog opens.
                    SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat<>(Select_Fildes.this, "Select Your market", "Enter Your Market", null, getMarketOptions(), new SearchResultListener<TitleIdItem>() {

                        @Override
                        public void onSelected(BaseSearchDialogCompat marketDialog, TitleIdItem item, int position) {

                            marketDialog.dismiss();
                            // Kept as text because it is passed on as a string extra when the
                            // selection is submitted.
                            marketPosition=String.valueOf(position);
                            marketText.setText(item.getTitle());
                            shared.setMarketName(item.getTitle());

                        }
                    });
                    dialog.show();

                }
            }
        });

    }

    private ArrayList<TitleIdItem> getLanguageOptions() {

        // rebuilt on every call so reopening the dialog does not list languages twice
        languageOptions.clear();
        languageOptions.add(new TitleIdItem("English","en"));
        languageOptions.add(new TitleIdItem("ગુજરાતી","gu"));
        languageOptions.add(new TitleIdItem("हिंदी","hi"));
        return languageOptions;

    }

    /**
     * Returns the list itself rather than a copy, so callers can clear it directly. The district
     * and market getters below work the same way.
     */
    private ArrayList<TitleIdItem> getStateOptions() {

        return stateOptions;

    }

    private ArrayList<LocationItem> getDistrictOptions() {

        return districtOptions;

    }

    private ArrayList<TitleIdItem> getMarketOptions() {

        return marketOptions;

    }



    /**
     * Posts a request for all states in languageCode and appends each one to stateOptions as a
     * title and state id. The loading indicator shows until the reply or the error arrives.
     */
    public void loadStates() {

        loading_indicator.setVisibility(View.VISIBLE);
        // One queue for every list request of this screen, stopped in onDestroy.
        if (requestQueue == null) {
            // Created on the first load of any level and then shared by all three loaders.
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.stateUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject ResponseObject = new JSONObject(response);
                    // Only status "200" adds items. Any other status leaves the list as it is and
                    // just hides the indicator.
                    if (ResponseObject.getString("status").equals("200")) {
                        JSONObject payloadObject = ResponseObject.getJSONObject("payload");
                        // The "data" field holds encoded text, which is decoded and then parsed as
                        // a JSON array of states.
                        JSONArray dataArray = new JSONArray(ResponseDecoder.decodeText(payloadObject.getString("data")));
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jk = dataArray.getJSONObject(i);
                            // A name that is empty or the text "null" falls back to en_name; for
                            // example, stateName "" with en_name "X" gives the title "X".
                            if (jk.getString("stateName").matches("null") || jk.getString("stateName").matches("")) {
                                stateOptions.add(new TitleIdItem(jk.getString("en_name"), jk.getString("state_id")));
                            } else {
                                stateOptions.add(new TitleIdItem(jk.getString("stateName"), jk.getString("state_id")));
                            }

                        }

                    }

                    loading_indicator.setVisibility(View.GONE);

                } catch (JSONException e) {
                    loading_indicator.setVisibility(View.GONE);
                    Log.e("respo1", "" + e);
                    Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("respo", "" + error);
                loading_indicator.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> stateParams = new HashMap<String, String>();
                stateParams.put("records","all");
                stateParams.put("language",languageCode);

                return stateParams;

            }
        };

        // This sets a 20-second timeout and zero retries, so a single failed try goes straight to
        // the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A newer pick drops a list reply still pending, so two picks' lists don't mix.
        requestQueue.cancelAll(this);
        // The tag is set after cancelAll, so the new request is not cancelled along with the old
        // ones.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the state id with a request for all districts sorted by en_name, and appends each
     * district to districtOptions with both its state id and district id.
     */
    public void loadDistricts(final String stateId) {

        loading_indicator.setVisibility(View.VISIBLE);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.districtUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject ResponseObject = new JSONObject(response);
                    if (ResponseObject.getString("status").equals("200")) {

                        // Here the indicator is hidden before the items are parsed, and in the
                        // else branch for any other status.
                        loading_indicator.setVisibility(View.GONE);
                        JSONObject payloadObject = ResponseObject.getJSONObject("payload");
                        JSONArray dataArray = new JSONArray(ResponseDecoder.decodeText(payloadObject.getString("data")));
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jk = dataArray.getJSONObject(i);
                            // Reads the key "distictName" exactly as the reply spells it, falling
                            // back to en_name when that name is empty or "null".
                            if (jk.getString("distictName").matches("null") || jk.getString("distictName").matches("")) {

                                districtOptions.add(new LocationItem(jk.getString("en_name"), jk.getString("state_id"), jk.getString("dist_id")));
                            } else {

                                districtOptions.add(new LocationItem(jk.getString("distictName"), jk.getString("state_id"), jk.getString("dist_id")));
                            }


                        }
                    } else {
                        loading_indicator.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    loading_indicator.setVisibility(View.GONE);
                    Log.e("respo1", "" + e);
                    Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("respo", "" + error);
                loading_indicator.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> districtParams = new HashMap<String, String>();
                districtParams.put("state_id", stateId);
                districtParams.put("records", "all");
                districtParams.put("sortBy", "en_name");
                districtParams.put("sortOrder", "asc");
                districtParams.put("language", languageCode);

                return districtParams;

            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A newer pick drops a list reply still pending, so two picks' lists don't mix.
        requestQueue.cancelAll(this);
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Posts a request for all markets of the district saved in preferences, sorted by en_name, and
     * appends each market to marketOptions as a title and market id.
     */
    public void loadMarkets(final String stateId, final String distId) {

        loading_indicator.setVisibility(View.VISIBLE);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.marketUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject ResponseObject = new JSONObject(response);
                    if (ResponseObject.getString("status").equals("200")) {
                        JSONObject payloadObject = ResponseObject.getJSONObject("payload");
                        JSONArray dataArray = new JSONArray(ResponseDecoder.decodeText(payloadObject.getString("data")));
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jk = dataArray.getJSONObject(i);
                            if (jk.getString("marketName").matches("null") || jk.getString("marketName").matches("")) {

                                // The item keeps market_id as its id; only the title and the list
                                // position are used when a market is picked.
                                marketOptions.add(new TitleIdItem(jk.getString("en_name"), jk.getString("market_id")));
                            } else {
                                marketOptions.add(new TitleIdItem(jk.getString("marketName"), jk.getString("market_id")));
                            }


                        }

                    }

                    loading_indicator.setVisibility(View.GONE);

                } catch (JSONException e) {
                    loading_indicator.setVisibility(View.GONE);
                    Log.e("respo1", "" + e);
                    Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("respo", "" + error);
                loading_indicator.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> marketParams = new HashMap<String, String>();
                // The ids come from preferences, which the district pick writes before it calls
                // this method.
                marketParams.put("state_id", shared.getStateId());
                marketParams.put("dist_id", shared.getDistId());
                marketParams.put("records", "all");
                marketParams.put("sortBy", "en_name");
                marketParams.put("sortOrder", "asc");
                marketParams.put("language", languageCode);

                return marketParams;

            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A newer pick drops a list reply still pending, so two picks' lists don't mix.
        requestQueue.cancelAll(this);
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

}
