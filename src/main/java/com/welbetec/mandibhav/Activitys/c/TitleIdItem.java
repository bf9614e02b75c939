package com.welbetec.mandibhav.Activitys.c;

import a.a.a.b.f;

/**
 * a() exposes only the title; the id is read separately through getId().
 */
public class TitleIdItem implements f {
    private String mTitle;
    private String id;

    public TitleIdItem(String title, String ids) {
        this.mTitle = title;
        this.id = ids;
    }

    @Override
    public String a() {
        return mTitle;
    }

    public String getId() {
        return id;
    }
}
