/*
 * Responds to a change of the song range: playback pauses and is marked to seek on the next play.
 */
package app.gallery.listeners;

import android.widget.Toast;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;
import com.cyvefen.photovideomaker.videomaker.view.RangeSeekBar;

public class SongEditRangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
    private final SongEditActivity activity;

    public SongEditRangeListener(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
        activity.seekOnNextPlay = true;
        activity.pausePlayback();

        // Values are in milliseconds. Integer division turns them into whole seconds.
        int startSeconds = Integer.parseInt("" + activity.rangeSeekBar.getSelectedMinValue()) / 1000;
        int endSeconds = Integer.parseInt("" + activity.rangeSeekBar.getSelectedMaxValue()) / 1000;

        // A range shorter than one whole second warns the user; for example, 10400 and 10900 both
        // become 10. The range itself is kept.
        if (endSeconds - startSeconds == 0) {
            Toast.makeText(activity, activity.getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
