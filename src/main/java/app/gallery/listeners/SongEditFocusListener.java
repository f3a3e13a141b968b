/*
 * Hides or shows the song list container as the observed view gains or loses focus.
 */
package app.gallery.listeners;

import android.view.View;

import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

public class SongEditFocusListener implements View.OnFocusChangeListener {
    private final SongEditActivity activity;

    public SongEditFocusListener(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus shows the list only when a media player exists. Gaining focus hides it only
        // in that case, and otherwise leaves it unchanged.
        if (!hasFocus)
            activity.listContainer.setVisibility(activity.mediaPlayer != null ? View.VISIBLE : View.GONE);
        else {
            if (activity.mediaPlayer != null)
                activity.listContainer.setVisibility(View.GONE);
        }
    }
}
