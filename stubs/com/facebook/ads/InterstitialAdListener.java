// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): the ad server
// can't be had, so no ad is ever shown; loadAd reports "no ad available" through the app's listener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
