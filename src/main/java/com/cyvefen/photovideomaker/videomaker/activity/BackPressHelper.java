/*
 * Static hook with an empty body; calling it changes nothing.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

/**
 * Hook run when Back is pressed on the start screen; with no ads to show it does nothing.
 */
public class BackPressHelper {
    public static void onBack() {
    }
}
