/*
 * Reacts to a theme tap: it marks the tapped index at once and, if the theme differs from the
 * current one, flags MyApplication.themeChanged and after 500 ms switches the theme, stores it in
 * preferences, restarts creation and starts ImageCreatorService for the new theme.
 */
package app.gallery2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.gallery.AppLog;

import com.cyvefen.photovideomaker.videomaker.ImageCreatorService;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class ThemeClickListener implements View.OnClickListener {

    public final int index;
    public final ThemeAdapter owner;

    public ThemeClickListener(ThemeAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity.selectedThemeIndex = index;
        // Tapping the current theme only updates selectedThemeIndex; nothing is rebuilt or
        // rebound.
        if (owner.themes.get(index) != owner.app.selectedTheme) {
            MyApplication.themeChanged = true;
            // new Handler() uses the looper of the calling thread, the UI thread for a click, so
            // the run below happens there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Logs the outgoing theme, since selectedTheme is replaced two lines later.
                    AppLog.write(owner.app.selectedTheme.toString());
                    owner.app.imagePaths.clear();
                    owner.app.selectedTheme = owner.themes.get(index);
                    // remember the chosen theme
                    String themeName = owner.app.selectedTheme.toString();
                    // The theme is stored by its toString() under
                    // "current_theme" in the "theme" file.
                    SharedPreferences.Editor editor = owner.app.getSharedPreferences("theme", Context.MODE_PRIVATE).edit();
                    editor.putString("current_theme", themeName);
                    editor.apply();
                    owner.activity.restartCreation();
                    owner.activity.startService(new Intent(owner.activity, ImageCreatorService.class).putExtra("selected_theme", owner.app.getThemeName()));
                    // Rebinds all rows so the checkbox and the select icon move to the new theme
                    // together.
                    owner.notifyDataSetChanged();
                }
            }, 500);
        }
    }
}
