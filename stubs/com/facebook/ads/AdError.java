// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): the ad server
// can't be had, so no ad is ever shown; loadAd reports "no ad available" through the app's listener.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * No getters, unlike the SDK's getErrorCode and getErrorMessage.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
