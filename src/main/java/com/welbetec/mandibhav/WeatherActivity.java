/*
 * Shows the current temperature, humidity and pressure for the market name saved in preferences.
 * onCreate binds the views and the back button, then calls loadWeather, which shows a loading
 * indicator and sends one GET request to a weather forecast service. The indicator is hidden when
 * the text fields are filled, when parsing fails and when the network fails. onDestroy stops the
 * request queue.
 */
package com.welbetec.mandibhav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends AppCompatActivity {
    private Context mContext;

    private ImageView imgBack;
    private PrefsManager shared;
    private TextView txtTemprature, txtHumidity, txtPressure;
    private AVLoadingIndicatorView loading_indicator;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        mContext = this;
        shared = new PrefsManager(mContext);
        txtTemprature = findViewById(R.id.txtTemprature);
        txtHumidity = findViewById(R.id.txtHumidity);
        txtPressure = findViewById(R.id.txtPressure);
        imgBack = findViewById(R.id.imgBack);
        loading_indicator = findViewById(R.id.loading_indicator);
        // The back image does the same thing as the system back button.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        loadWeather();

    }

    public void loadWeather() {
        loading_indicator.setVisibility(View.VISIBLE);
        // Stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        // The saved city name is URL-encoded before it is added to the query, so spaces and other
        // special characters keep the URL valid.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.apixu.com/v1/forecast.json?key=YOUR_APIXU_KEY&q="+Uri.encode(shared.getCityName()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // Reads the "current" object, and each value is taken as text; pressure and
                    // humidity are shown without units.
                    JSONObject jObject1 = jObject.getJSONObject("current");
                    String pressure = jObject1.getString("pressure_mb");
                    String temp = jObject1.getString("temp_c");
                    String humidity = jObject1.getString("humidity");
                    txtTemprature.setText("Temperature:- " + temp + " °C");
                    txtPressure.setText("Pressure:- " + pressure);
                    txtHumidity.setText("Humidity:- " + humidity);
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
            // Volley sends these params only in a request body, so this GET sends nothing extra;
            // all input is in the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // 20 s timeout with zero retries, so the request is made once.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if loadWeather never ran; otherwise this stops the queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
