/*
 * Dialog button handler that cancels the dialog and then finishes the StartActivity, sending no
 * close broadcast, unlike CloseAppDialogListener.
 */
package app.gallery.listeners;

import android.content.DialogInterface;

import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public ExitDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.finish();
    }

}
