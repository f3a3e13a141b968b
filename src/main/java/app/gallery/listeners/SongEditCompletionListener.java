/*
 * Resets the SongEditActivity controls when playback reaches the end of the track.
 */
package app.gallery.listeners;

import android.media.MediaPlayer;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

public class SongEditCompletionListener implements MediaPlayer.OnCompletionListener {
    private final SongEditActivity activity;

    public SongEditCompletionListener(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        // The play icon is shown again and the state goes back to idle, so the next tap starts
        // playback.
        activity.playState = activity.STATE_IDLE;
    }
}
