package com.welbetec.mandibhav.Activitys.models;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * getTitle() exposes only the title; the id is read separately through getId().
 */
public class TitleIdItem implements Searchable {
    private String mTitle;
    private String id;

    public TitleIdItem(String title, String ids) {
        this.mTitle = title;
        this.id = ids;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getId() {
        return id;
    }
}
