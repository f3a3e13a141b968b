package app.gallery.listeners;

import androidx.appcompat.widget.SearchView;

import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

/**
 * Holds the activity only; the body declares no handler methods.
 */
public class SongEditSearchListener implements SearchView.m {
    private final SongEditActivity activity;

    public SongEditSearchListener(SongEditActivity activity) {
        this.activity = activity;
    }
}
