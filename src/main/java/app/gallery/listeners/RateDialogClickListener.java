/*
 * Opens the store listing when the rate dialog's button is pressed, then stores that the rate
 * prompt is no longer wanted.
 */
package app.gallery.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ui.typeface.AppPreferences;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class RateDialogClickListener implements DialogInterface.OnClickListener {
    private final StartActivity activity;

    public RateDialogClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StartActivity.openStoreListing(activity);
        Context context = activity.getApplicationContext();
        // The shared AppPreferences instance is created on first use from the application context.
        if (AppPreferences.instance == null)
            AppPreferences.instance = new AppPreferences(context);

        SharedPreferences.Editor editor = AppPreferences.instance.preferences.edit();
        // Sets pref_app_rate to false. commit writes synchronously before the method returns.
        editor.putBoolean("pref_app_rate", false);
        editor.commit();
    }
}
