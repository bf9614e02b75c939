/*
 * Spinner adapter that shows each string of the given array in the spinnertxt view of the
 * spinner_item layout. The same array is handed to ArrayAdapter, so getItem and getItemAt return
 * the string that getView displays at that position.
 */
package com.welbetec.mandibhav.Activitys.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbetec.mandibhav.R;

public class StringSpinnerAdapter extends ArrayAdapter {
    private String[] arrList;
    private Context mContext;

    public Object getItem(int position) { return getItemAt(position); }

    /**
     * Resource id 0 is passed because getView inflates its own layout.
     */
    public StringSpinnerAdapter(Context context, String[] arr) { super(context,0, arr);
        this.mContext = context; this.arrList = arr; }

    public String getItemAt(int position) { return (String) super.getItem(position); }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemview = convertView;

        // A recycled convertView is reused and only its text is replaced.
        if (itemview == null) {
            itemview = LayoutInflater.from(mContext).inflate(R.layout.spinner_item,parent,false); }

        String text = arrList[position];

        TextView textView = itemview.findViewById(R.id.spinnertxt);
        textView.setText(text);

        return itemview;
    }

}
