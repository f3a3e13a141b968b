/*
 * Posts a stage one progress value, fixed when the object is built, to ProgressActivity's bar.
 * Stage one fills only the first quarter of the bar; ProgressStageTwoRunnable fills the rest.
 */
package app.gallery.listeners;

import com.cyvefen.photovideomaker.videomaker.activity.ProgressActivity;

public class ProgressStageOneRunnable implements Runnable {
    private final ProgressActivity activity;
    private final float progress;

    public ProgressStageOneRunnable(ProgressActivity activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Maps stage one progress 0..100 onto bar values 0..25; e.g. 50 gives 12.5, truncated to
        // 12.
        activity.progressBar.setProgress((int) (progress * 25f / 100f));
    }
}
