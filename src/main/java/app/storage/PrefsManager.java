/*
 * Wraps the private SharedPreferences file "share_prefs" behind a lazily created singleton. init
 * must run before any get or put, or prefs is still null. Reads pick the typed getter from a class
 * token: getValue uses fixed defaults, getValueOrDefault uses the caller's default. putValue picks
 * the typed putter from the value's runtime type and commits with apply.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    public static PrefsManager instance;
    public SharedPreferences prefs;
    public Context context;


    public static PrefsManager getInstance() {
        // Created on first call.
        if (instance == null)
            instance = new PrefsManager();

        return instance;
    }

    public static void init(Context context) {
        // Keeps the given Context and opens the file once; calling init again replaces both.
        getInstance().context = context;
        getInstance().prefs = context.getSharedPreferences("share_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The defaults are "", false, 0f, 0 and 0L. Any other class token returns null. A key stored
     * with a different type makes the typed getter throw ClassCastException.
     */
    public <T> T getValue(String key, Class<T> tClass) {
        if (tClass == String.class)
            return (T) prefs.getString(key, "");

        if (tClass == Boolean.class)
            return (T) (Boolean) prefs.getBoolean(key, false);

        if (tClass == Float.class)
            return (T) (Float) prefs.getFloat(key, 0f);

        if (tClass == Integer.class)
            return (T) (Integer) prefs.getInt(key, 0);
        if (tClass == Long.class)
            return (T) (Long) prefs.getLong(key, 0L);

        return null;
    }


    /**
     * For Boolean, Float, Integer and Long, def is unboxed, so a null default throws
     * NullPointerException. For String a null default is returned as is.
     */
    public <T> T getValueOrDefault(String key, Class<T> tClass, T def) {
        if (tClass == String.class)
            return (T) prefs.getString(key, (String) def);

        if (tClass == Boolean.class)
            return (T) (Boolean) prefs.getBoolean(key, (Boolean) def);

        if (tClass == Float.class)
            return (T) (Float) prefs.getFloat(key, (Float) def);

        if (tClass == Integer.class)
            return (T) (Integer) prefs.getInt(key, (Integer) def);

        if (tClass == Long.class)
            return (T) (Long) prefs.getLong(key, (Long) def);

        return null;
    }

    /**
     * Values of other types, such as Double, are not stored, yet the editor is still applied.
     */
    public <T> void putValue(String key, T value) {

        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);


        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
}
