/*
 * Search-dialog entry for a place: getTitle is the text the dialog works with, while state and
 * district ride along for the caller to read.
 */
package com.welbetec.mandibhav.Activitys.models;

import ir.mirrajabi.searchdialog.core.Searchable;

public class LocationItem implements Searchable {
    private String mTitle;
    private String mDist;
    private String mState;

    /**
     * Arguments run title, state, district, unlike the field order, so swapping the last two mixes
     * them up.
     */
    public LocationItem(String title, String state, String dist) {
        this.mTitle = title;
        this.mState = state;
        this.mDist = dist;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getState() {
        return mState;
    }

    public String getDist() {
        return mDist;
    }
}
