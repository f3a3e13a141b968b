package app.gallery2;

import android.view.View;

/**
 * Closes the delete dialog and changes nothing.
 */
public class CancelListener implements View.OnClickListener {

    public final b.b.k.g_2 dialog;

    public CancelListener(VideoListAdapter owner, b.b.k.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
