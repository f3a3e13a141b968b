package app.gallery.listeners;

import android.view.View;
import android.widget.Toast;

import app.gallery.VideoUtils;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

import java.io.File;

public class DeleteFileClickListener implements View.OnClickListener {

    public final StartActivity activity;
    public final int position;

    public DeleteFileClickListener(StartActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Dismisses the dialog, deletes the file at the chosen entry's path and drops its media
     * entry. It then reloads the list with the progress bar showing.
     */
    @Override
    public void onClick(View view) {
        activity.showDialog.dismiss();
        // delete selected file.
        File file = new File(activity.videoList.get(position).path);
        if (file.exists()) {
            file.delete();
        }
        // Runs even when the file was already gone, so the media entry is removed either way.
        VideoUtils.deleteMediaFile(activity, activity.videoList.get(position).path);
        activity.progressBar.setVisibility(View.VISIBLE);
        new LoadVideosTask(activity).execute();
        Toast.makeText(activity, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
    }

}
