/*
 * Binds a list of promoted apps to a grid, one inflated cust_apps cell per item showing the app's
 * name and a logo loaded by Picasso. Tapping either of a cell's two buttons tries to open the
 * installed app by package name and, if that fails, opens the app's link instead. The list passed
 * to the constructor is used as is, so it must stay non-null and its size drives getCount.
 */
package com.welbetec.mandibhav.More_Apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.mandibhav.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {
    private ArrayList<MoreAppItem> apps;
    private Context mContext;
    private LayoutInflater mInflater;

    public MoreAppsAdapter(Context mcon, ArrayList<MoreAppItem> items) {
        mContext = mcon;
        apps = items;
        mInflater = LayoutInflater.from(mcon);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int pos) {
        return apps.get(pos);
    }

    @Override
    public long getItemId(int arg0) {
        // Uses the position as the id, so ids do not stay stable if the list changes order.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Only a fresh cell is inflated and looked up; a recycled one reuses the ViewHolder stored
        // in its tag, so text, logo and listeners are set again on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cust_apps, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MoreAppItem item = apps.get(position);
        holder.appName.setText(item.getAppName());
        Picasso.get().load(item.getAppLogo())
                .into(holder.appImage);

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage gives null when the package has no launch entry,
                    // and startActivity then throws, which sends control to the catch that opens
                    // the app's link.
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(item.getPkgName());
                    mContext.startActivity(launchIntent);
                } catch (Exception e) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppUrl()));
                    mContext.startActivity(myIntent);
                }
            }
        });

        holder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(item.getPkgName());
                    mContext.startActivity(launchIntent);
                } catch (Exception e) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppUrl()));
                    mContext.startActivity(myIntent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of one cell so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {
        ImageView appImage;
        TextView appName;
        LinearLayout moreButton;
        LinearLayout installButton;

        public ViewHolder(View view) {
            appImage = view.findViewById(R.id.imgapp);
            appName = view.findViewById(R.id.appnm);
            moreButton = view.findViewById(R.id.linmore);
            installButton = view.findViewById(R.id.btn_install);
        }
    }
}
