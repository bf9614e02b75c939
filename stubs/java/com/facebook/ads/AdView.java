// Stand-in for Facebook Audience Network's banner AdView (ad services are not rebuilt): with a
// placement id it loads and shows "Ad", without one it fails; the listener hears the result later
// on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId != null && !placementId.isEmpty()) {
                    setText("Ad");
                    if (adListener != null) adListener.onAdLoaded(AdView.this);
                } else if (adListener != null) {
                    adListener.onError(AdView.this, new AdError("No placement id"));
                }
            }
        });
    }
}
