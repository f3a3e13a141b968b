/*
 * Click handler that only dismisses the StartActivity's showDialog; the activity itself is left
 * running.
 */
package app.gallery.listeners;

import android.view.View;

import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final StartActivity activity;

    public DismissDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog.dismiss();
    }

}
