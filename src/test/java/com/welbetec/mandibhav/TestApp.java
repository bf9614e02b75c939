package com.welbetec.mandibhav;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * Does the host's part before the app runs: starts the stub server (Host.serve) and creates the
 * manifest's content providers, which Robolectric does not create at start-up (a device does,
 * before Application.onCreate). Picasso.get() relies on PicassoProvider having been created.
 * Selected by "application=" in robolectric.properties. The app has no Application class of its own.
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        try {
            Host.serve();
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if (pi.providers != null) {
                for (ProviderInfo p : pi.providers) {
                    Class<? extends ContentProvider> c = Class.forName(p.name).asSubclass(ContentProvider.class);
                    Robolectric.buildContentProvider(c).create(p);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
