/*
 * Starts playback once the player is prepared, at the start of the selected range.
 */
package app.gallery.listeners;

import android.media.MediaPlayer;

import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

public class SongEditPreparedListener implements MediaPlayer.OnPreparedListener {
    private final SongEditActivity activity;

    public SongEditPreparedListener(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The player is started first, then moved to the range minimum in milliseconds.
        mp.seekTo((Integer) activity.rangeSeekBar.getSelectedMinValue());
    }
}
