// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): the ad server
// can't be had, so no ad is ever shown; loadAd reports "no ad available" through the app's listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner that stays empty. */
public class AdView extends RelativeLayout implements Ad {
    /**
     * Ignores placementId and adSize, which the SDK uses for its requests.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
        // The app passes no listener to its banners, so there is no one to tell.
    }
}
