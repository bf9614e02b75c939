/*
 * Shows one market page: onCreateView reads the market id set by newInstance and calls
 * loadCommodities, which POSTs to SplashScreenActivity.commodityUrl through a Volley queue held by
 * this fragment. The reply's payload.data is decoded with ResponseDecoder, parsed as a JSON array
 * into CommodityPrice objects and displayed through a new CommodityListAdapter. Becoming visible
 * detaches and re-attaches the fragment, which rebuilds its view and so fetches again. As a
 * spinner listener, a numeric choice is stored in PrefsManager as the quantity and the market is
 * reloaded so rows use it.
 */
package com.welbetec.mandibhav.Activitys.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbetec.mandibhav.Activitys.SplashScreenActivity;
import com.welbetec.mandibhav.Activitys.adapters.CommodityListAdapter;
import com.welbetec.mandibhav.Activitys.models.CommodityPrice;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;
import com.welbetec.mandibhav.Activitys.utils.ResponseDecoder;
import com.welbetec.mandibhav.R;
import com.welbetec.mandibhav.Utils.DBHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one market's commodity prices. Each instance keeps its own list; the static adapter is the
 * shown page's, replaced by its latest load.
 */
public class MarketDetailFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Context context;
    private String market_id;
    private ListView newpostList;
    private DBHelper dBhelper;
    private PrefsManager shared;
    /**
     * Filled in place by each response: cleared, then refilled.
     */
    public ArrayList<CommodityPrice> commodities;
    public static CommodityListAdapter adapter;
    private AVLoadingIndicatorView loading_indicator;
    private RequestQueue requestQueue;
    /**
     * The first entry is a label, skipped by onItemSelected; the others are quantities in Kg that
     * parse as integers.
     */
    String[] unitOptions = {"Kg Price", "1", "5", "10", "20", "50", "100", "200", "400", "500", "1000"};
    private SQLiteDatabase db;

    /**
     * The bundle keeps the id across fragment re-creation; only market_id is read back in this
     * fragment.
     */
    public static MarketDetailFragment newInstance(String id, String name) {
        MarketDetailFragment myFragment = new MarketDetailFragment();
        Bundle args = new Bundle();
        args.putString("market_id", id);
        args.putString("marketName", name);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilding the view runs onCreateView again, which starts loadCommodities, so each page
        // refetches its prices whenever it is shown.
        if (isVisibleToUser) {
            // Detach and re-attach this fragment so its view is rebuilt
            getFragmentManager().beginTransaction().detach(MarketDetailFragment.this).attach(MarketDetailFragment.this).commit();
            Log.i("IsRefresh", "Yes");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamically, container, false);
        shared = new PrefsManager(getContext());
        context = getContext();
        // A rebuilt view starts with an empty list until its response arrives.
        commodities = new ArrayList<>();
        market_id = getArguments().getString("market_id");
        newpostList = view.findViewById(R.id.newpostList);
        loading_indicator = view.findViewById(R.id.loading_indicator);
        loadCommodities(market_id);
        return view;
    }

    public void loadCommodities(final String marketId) {
        // Shown until the response, a parse failure or a network error hides it.
        loading_indicator.setVisibility(View.VISIBLE);
        // One queue for every load of this page, stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.commodityUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            loading_indicator.setVisibility(View.GONE);
                            // Status is compared as text; any other status hides the indicator and
                            // leaves the list as it was.
                            if (jsonObject.getString("status").equals("200")) {
                                JSONObject payload = jsonObject.getJSONObject("payload");
                                JSONArray jsonarray = new JSONArray(ResponseDecoder.decodeText(payload.getString("data")));
                                // Clearing first keeps rows from a previous load from adding up
                                // with the new ones.
                                commodities.clear();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    CommodityPrice commodity = new CommodityPrice();
                                    commodity.setMarketId(jsonobject.getInt("market_id"));
                                    commodity.setEnName(jsonobject.getString("en_name"));
                                    commodity.setComId(jsonobject.getString("com_id"));
                                    // getString throws JSONException for a missing key, so one
                                    // incomplete entry drops the whole response into the catch
                                    // below.
                                    if (jsonobject.getString("commodityName").matches("null") ||
                                            jsonobject.getString("commodityName").matches("")){
                                        commodity.setCommodityName(jsonobject.getString("en_name"));
                                    } else {
                                        commodity.setCommodityName(jsonobject.getString("commodityName"));
                                    }

                                    commodity.setVarietyName(jsonobject.getString("varietyName"));
                                    commodity.setEnVarietyName(jsonobject.getString("en_variety"));
                                    commodity.setMaxPrice(jsonobject.getString("max_price"));
                                    commodity.setMinPrice(jsonobject.getString("min_price"));
                                    commodity.setModalPrice(jsonobject.getString("modal_price"));
                                    commodity.setArrivalDate(jsonobject.getString("arrival_date"));
                                    commodity.setImage(jsonobject.getString("icon"));
                                    commodities.add(commodity);
                                }
                                // A new adapter is made on each load; the new list contents appear
                                // through setAdapter.
                                CommodityListAdapter listAdapter = new CommodityListAdapter(getActivity(), commodities);
                                newpostList.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                                // Only the shown page's adapter is kept, as the one Home_Dash
                                // refreshes when the quantity changes.
                                if (getUserVisibleHint()) {
                                    adapter = listAdapter;
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures show the same connection toast as network errors.
                            loading_indicator.setVisibility(View.GONE);
                            Log.e("respo1", "" + e);
                            Toast.makeText(getActivity(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respo", "" + error);
                loading_indicator.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Check Inter Net Connection..!", Toast.LENGTH_SHORT).show();
            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("market_id", marketId);
                params.put("records", "all");
                params.put("sortOrder", "asc");
                // The language id also chooses the row labels and units in CommodityListAdapter.
                params.put("language", shared.getLanguageId());

                return params;

            }

        };
        // A 20 second timeout with 0 retries, so each POST is sent once.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(mStringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue so no further requests are dispatched for a destroyed page.
            requestQueue.stop();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens for the label entry, or until some page has stored its adapter. Example:
        // choosing "50" stores 50, the reload redraws rows, and a min price "2500" becomes 25.0 ×
        // 50 = 1250.0 "/50 Kg".
        if (!parent.getSelectedItem().toString().contentEquals("Kg Price")) {
            if (adapter != null) {
                String kgPrice = parent.getSelectedItem().toString().replace("Kg Price", "");
                // parseInt throws NumberFormatException for an entry that is not all digits after
                // the replace.
                shared.setKgPrice(Integer.parseInt(kgPrice));
                if (adapter != null) {
                    // Reloads this fragment's own market; the static adapter only gates the
                    // reload.
                    loadCommodities(market_id);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
