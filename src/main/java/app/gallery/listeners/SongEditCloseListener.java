/*
 * Closes SongEditActivity when its close view is clicked, with no result set.
 */
package app.gallery.listeners;

import android.view.View;

import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

public class SongEditCloseListener implements View.OnClickListener {
    private final SongEditActivity activity;

    public SongEditCloseListener(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
