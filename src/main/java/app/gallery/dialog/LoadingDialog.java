/*
 * A ProgressDialog whose message is fixed at construction; callers show and dismiss it themselves.
 */
package app.gallery.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal spinner with a message, shown while the app works.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
