// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): the ad server
// can't be had, so no ad is ever shown; loadAd reports "no ad available" through the app's listener.
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads, so isAdLoaded() stays false and show() shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        NoFill.report(this, adListener);
    }

    /**
     * Always false here; the SDK returns true once an ad has loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
