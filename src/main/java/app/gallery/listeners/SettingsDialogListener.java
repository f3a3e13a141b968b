/*
 * Dialog button handler that cancels the dialog and opens the system settings page for this app's
 * details.
 */
package app.gallery.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class SettingsDialogListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public SettingsDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // Open this app's details page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI naming this app's package picks which app's details page the settings
        // screen shows.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The result goes back to the activity's onActivityResult with request code 123.
        activity.startActivityForResult(intent, 123);
    }

}
