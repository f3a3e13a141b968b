/*
 * Dialog button handler that sends a feedback email through StartActivity and then turns off the
 * rate prompt by storing false under pref_app_rate.
 */
package app.gallery.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ui.typeface.AppPreferences;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class DisableRateListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public DisableRateListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        StartActivity.sendFeedbackEmail(activity);
        Context applicationContext = activity.getApplicationContext();
        // Creates the shared AppPreferences instance from the application context when nothing has
        // created it yet.
        if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences(applicationContext);
        }
        AppPreferences appPreferences = AppPreferences.instance;
        SharedPreferences.Editor edit = appPreferences.preferences.edit();
        edit.putBoolean("pref_app_rate", false);
        // commit() writes to disk on the calling thread and returns whether it succeeded; that
        // result is not checked.
        edit.commit();
    }

}
