/*
 * Wraps the default SharedPreferences of the given context; nothing in this class assigns the
 * static instance.
 */
package ui.typeface;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences (pref_app_rate), shared through one instance.
 */
public class AppPreferences {
    public static AppPreferences instance;
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
