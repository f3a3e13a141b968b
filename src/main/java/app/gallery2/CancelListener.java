/*
 * Closes the delete dialog it was built with and does nothing else; the adapter argument is
 * accepted but not stored.
 */
package app.gallery2;

import android.view.View;

public class CancelListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public CancelListener(VideoListAdapter owner, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
