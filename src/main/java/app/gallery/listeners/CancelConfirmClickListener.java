package app.gallery.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.ProgressActivity;

/**
 * Asks for confirmation first; only the "yes" button calls cancelVideoCreation.
 */
public class CancelConfirmClickListener implements View.OnClickListener {
    private final ProgressActivity activity;

    public CancelConfirmClickListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        b.b.k.g_2.a_2 builder = new b.b.k.g_2.a_2(activity);
        // The dialog message comes from the are_you_sure string.
        builder.a.f = builder.a.a.getText(R.string.are_you_sure);
        builder.c(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.cancelVideoCreation();
            }
        });
        // "No" has no listener, so cancellation never runs from it.
        builder.b(activity.getString(R.string.no), null);
        builder.a().show();
    }
}
