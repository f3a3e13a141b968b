/*
 * Reloads StartActivity's video list off the UI thread. doInBackground queries the videos in the
 * activity's sort order. onPostExecute then copies them into the activity's list and updates the
 * empty view, progress bar, scroll position and adapter.
 */
package app.gallery.listeners;

import android.os.AsyncTask;
import android.view.View;

import app.gallery.VideoUtils;
import c.f.a.e.model.MediaEntry;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

import java.util.List;

public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

    public final StartActivity activity;
    /**
     * Written on the worker thread and read only in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    public List<MediaEntry> videos;

    public LoadVideosTask(StartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Only the query runs here; the list the adapter shows is replaced on the UI thread.
        videos = VideoUtils.queryVideos(activity, activity.sortOrder);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.videoList.clear();
        activity.videoList.addAll(videos);
        if (activity.videoList != null && activity.videoList.size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
            // Clamps the selection after the list shrinks. For example, with 5 videos left, a
            // selection of 5 becomes 4.
            if (activity.selectedPosition >= activity.videoList.size()) {
                activity.selectedPosition = activity.videoList.size() - 1;
            }
            activity.rvVideoAlbum.scrollToPosition(activity.selectedPosition);
        } else {
            // No videos: only the placeholder shows; selectedPosition and the scroll are left as
            // they were.
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        // The progress bar is hidden on both paths, empty or not.
        activity.progressBar.setVisibility(View.GONE);
        activity.videoAdapter.notifyDataSetChanged();
    }

}
