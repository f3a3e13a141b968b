/*
 * Handles the outcome of an ffmpeg binary run started from SongEditActivity. On failure it closes
 * the activity's progress dialog and shows a toast asking the user to pick another file. On
 * success it registers activity.outputPath with the media store and points activity.song at that
 * path, with the duration read from the file. It then passes the song to the application and moves
 * audio1.mp3 over audio.mp3 in the BsSlideShow folder. Last, it closes the dialog and finishes the
 * activity with RESULT_OK.
 */
package app.gallery.listeners;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.gallery.VideoUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

import java.io.File;

public class AudioConversionCallback extends ExecuteBinaryResponseHandler {
    private final SongEditActivity activity;

    public AudioConversionCallback(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        Log.e("lynah", "FAILED with output: " + message);
        // The dialog is closed only when it exists and is showing, so a dialog that was never
        // created or is already closed is skipped.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, activity.getString(R.string.choose_other_file), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onSuccess(String message) {
        Log.d("lynah", "Success " + message);
        VideoUtils.getVideoDuration(activity.outputPath);
        activity.insertIntoMediaStore(activity, activity.outputPath, "temp");
        // The path and duration are set on the activity's song before setMusic hands that song to
        // the application.
        activity.song.path = activity.outputPath;
        activity.song.duration = VideoUtils.getVideoDuration(activity.outputPath);
        MyApplication.instance.setMusic(activity.song);

        String tempFile1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow/audio.mp3";
        String tempFile2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow/audio1.mp3";

        // audio.mp3 is deleted first so that the rename below has a free target name.
        final File temp1 = new File(tempFile1);
        if (temp1.exists())
            temp1.delete();
        File from = new File(tempFile2);
        File to = new File(tempFile1);
        // The rename runs only when audio1.mp3 and its folder exist; otherwise audio.mp3 stays
        // deleted.
        if (from.getParentFile().exists() && from.exists()) {
            from.renameTo(to);
        }

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onStart() {
        Log.d("lynah", "onStart");
    }
}
