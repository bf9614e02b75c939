/*
 * Shows a grid of promoted apps fetched from the server, with a start button that moves on into
 * the app and a back press that asks before leaving. onCreate wires the button, then loadApps
 * sends one POST, decodes the response's data field through ResponseDecoder, fills the shared apps
 * list and hands it to MoreAppsAdapter. A progress dialog covers the request and is dismissed on
 * success, on JSON errors and on network errors. The request queue created in loadApps is stopped
 * in onDestroy.
 */
package com.welbetec.mandibhav.More_Apps;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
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
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;
import com.welbetec.mandibhav.Activitys.utils.ResponseDecoder;
import com.welbetec.mandibhav.Home_Dash;
import com.welbetec.mandibhav.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class More_apps extends AppCompatActivity {
    GridView gridView;
    ProgressDialog progressDialog;
    Button startButton;
    RequestQueue requestQueue;
    PrefsManager prefs;
    /**
     * Reused across loads and given directly to the adapter, so its contents are what the grid
     * displays.
     */
    public ArrayList<MoreAppItem> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main1);
        prefs=new PrefsManager(this);
        gridView = findViewById(R.id.gridmore);
        startButton = findViewById(R.id.strtbtn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A saved selection goes straight to the dashboard, otherwise to the selection
                // screen; both clear the task so back cannot return here.
                if (prefs.isSelectionDone()) {
                    Intent strt = new Intent(More_apps.this, Home_Dash.class);
                    strt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(strt);
                } else {
                    Intent strt = new Intent(More_apps.this, Select_Fildes.class);
                    strt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(strt);
                }
            }
        });
        loadApps();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; the exit dialog decides.
        showExitDialog();
    }

    public void loadApps() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(false);
        progressDialog.show();

        // Stopped in onDestroy.
        requestQueue= Volley.newRequestQueue(this);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SplashScreenActivity.moreAppsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // getString returns the status as text, so a numeric 200 in the JSON
                            // also matches the "200" comparison.
                            JSONObject jsonObject = new JSONObject(response);
                            //check for status 200
                            if (jsonObject.getString("status").equals("200")) {
                                //decoding text
                                JSONArray decodeData = new JSONArray(ResponseDecoder.decodeText(String.valueOf(jsonObject.get("data"))));
                                // The data field is decoded text holding a JSON array; an empty
                                // array shows an error toast and leaves the grid as it was.
                                if (decodeData.length() > 0) {
                                   // Clearing first makes a reload replace the old entries instead
                                   // of appending duplicates.
                                   apps.clear();
                                    for (int i = 0; i < decodeData.length(); i++) {
                                        JSONObject object = decodeData.getJSONObject(i);
                                        // Each entry must have app_id, application_name,
                                        // packege_name, icon and application_link; a missing key
                                        // throws JSONException and stops the loop, leaving the
                                        // items added so far on screen.
                                        int id = object.getInt("app_id");
                                        String aName = object.getString("application_name");
                                        String pkgName= object.getString("packege_name");
                                        String appLogo = object.getString("icon");
                                        String appUrl = object.getString("application_link");
                                        MoreAppItem moreAp = new MoreAppItem();
                                        moreAp.setId(id);
                                        moreAp.setAppName(aName);
                                        moreAp.setPkgName(pkgName);
                                        moreAp.setAppLogo(appLogo);
                                        moreAp.setAppUrl(appUrl);
                                        apps.add(moreAp);
                                        // A new adapter is set after every add, so after the last
                                        // pass the grid holds every parsed item.
                                        MoreAppsAdapter appsAdapter = new MoreAppsAdapter(More_apps.this,apps );
                                        gridView.setAdapter(appsAdapter);
                                    }
                                } else {

                                    Toast.makeText(More_apps.this, "Opps Something Went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                            // Reached for any status; when the status is not "200" the grid stays
                            // unchanged and no message is shown.
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            // Malformed JSON is reported with the same connection message as a
                            // network failure.
                            Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Called on timeouts and on network or server errors; no retry follows.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                JSONObject paramsObject = new JSONObject();
                try {
                    //put param in json object
                    paramsObject.put("AppId", "11");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("Json", paramsObject.toString());
                return params;
            }
        };
        // 20000 ms timeout with 0 retries: one attempt, reported as an error after at most 20
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against an unset queue; stopping halts its dispatchers so no further requests are
        // processed after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dailog);
        // Not cancelable, so back or an outside tap cannot dismiss it; only the three buttons
        // close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        Button noBtn = dialog.findViewById(R.id.btnNo);

        Button rateBtn = dialog.findViewById(R.id.btnRate_US);
        Button exitBtn = dialog.findViewById(R.id.btnCancel);
        dialog.show();
        // Exit and rate both dismiss and finish the activity; the no button only dismisses.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store listing before finishing.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.welbetec.mandibhav"));
                startActivity(myIntent);
                dialog.dismiss();
                finish();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
