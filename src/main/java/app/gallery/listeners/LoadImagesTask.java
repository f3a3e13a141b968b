package app.gallery.listeners;

import android.os.AsyncTask;
import android.view.View;

import app.gallery.VideoUtils;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

    public final StartActivity activity;

    public LoadImagesTask(StartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        activity.videoList.clear();
        activity.videoList.addAll(VideoUtils.queryVideos(activity, activity.sortOrder));
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (activity.videoList != null && activity.videoList.size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
            // Clamps the selection after the list shrinks. For example, with 5 videos left, a
            // selection of 5 becomes 4.
            if (activity.selectedPosition >= activity.videoList.size()) {
                activity.selectedPosition = activity.videoList.size() - 1;
            }
            activity.rvVideoAlbum.scrollToPosition(activity.selectedPosition);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.videoAdapter.notifyDataSetChanged();
    }

}
