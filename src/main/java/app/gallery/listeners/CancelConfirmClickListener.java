/*
 * Asks the user to confirm before video creation is cancelled in ProgressActivity; nothing is
 * cancelled until the positive button is pressed.
 */
package app.gallery.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.ProgressActivity;

public class CancelConfirmClickListener implements View.OnClickListener {
    private final ProgressActivity activity;

    public CancelConfirmClickListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog title comes from the are_you_sure string.
        builder.setTitle(R.string.are_you_sure);
        // Only the positive button calls cancelVideoCreation.
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.cancelVideoCreation();
            }
        });
        // The negative button has no listener, so pressing it just closes the dialog.
        builder.setNegativeButton(activity.getString(R.string.no), null);
        builder.create().show();
    }
}
