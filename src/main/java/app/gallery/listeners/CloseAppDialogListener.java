/*
 * Dialog button handler that closes the app: it dismisses the dialog, broadcasts an ACTION_CLOSE
 * intent and then finishes the StartActivity.
 */
package app.gallery.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class CloseAppDialogListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public CloseAppDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing before finish keeps the dialog's window from being leaked when the activity
        // is destroyed.
        dialogInterface.dismiss();
        activity.sendBroadcast(new Intent("ACTION_CLOSE"));
        activity.finish();
    }

}
