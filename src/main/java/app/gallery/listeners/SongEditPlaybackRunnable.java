/*
 * Polls SongEditActivity's player once a second and pauses it near the end of the selected range.
 */
package app.gallery.listeners;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

public class SongEditPlaybackRunnable implements Runnable {
    private final SongEditActivity activity;

    public SongEditPlaybackRunnable(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null) {
            try {
                // Positions and range values are in milliseconds. With a max of 30000, playback
                // pauses once the position reaches 29000.
                if (activity.mediaPlayer.getCurrentPosition() >= (Integer) activity.rangeSeekBar.getSelectedMaxValue() - 1000) {
                    activity.playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    // Marks that the next play should start from the range start again.
                    activity.seekToStartPending = true;
                    activity.mediaPlayer.pause();
                    activity.playState = activity.STATE_PAUSED;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // The runnable reposts itself every second even when no player exists; it stops only when
        // its callback is removed.
        activity.handler.postDelayed(this, 1_000);
    }
}
