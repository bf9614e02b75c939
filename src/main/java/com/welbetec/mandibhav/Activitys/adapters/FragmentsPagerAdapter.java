/*
 * Pages one MarketDetailFragment per market in the list, titled with the market name. The page
 * count is the size of marketFragments, fixed in the constructor from the list's size at that
 * moment. getItem builds a new fragment from the market's id and name and records it at its index.
 */
package com.welbetec.mandibhav.Activitys.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbetec.mandibhav.Activitys.fragments.MarketDetailFragment;
import com.welbetec.mandibhav.Activitys.models.MarketInfo;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;

import java.util.ArrayList;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {

    private final MarketDetailFragment[] marketFragments;
    private Context context;
    private ArrayList<MarketInfo> modelsList;
    private PrefsManager shared;
    public FragmentsPagerAdapter(Context context, FragmentManager fm, ArrayList<MarketInfo> modelsList) {
        super(fm);
        this.context=context;
        shared = new PrefsManager(this.context);
        this.modelsList = modelsList;
        // Sized once here; later growth of modelsList does not change getCount.
        marketFragments = new MarketDetailFragment[this.modelsList.size()];

    }
    @Override
    public Fragment getItem(int position) {
        // Only id and name go into the fragment; it fetches its own prices.
        marketFragments[position] = MarketDetailFragment.newInstance(modelsList.get(position).getMarketId(),
                modelsList.get(position).getMarketName());
        return marketFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modelsList.get(position).getMarketName();
    }

    @Override
    public int getCount() {
        return marketFragments == null ? 0 : marketFragments.length;
    }

}
