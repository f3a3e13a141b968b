/*
 * Maps stage two progress 0..100 onto bar values 25..100, after the quarter filled by stage one.
 * For example, 40 gives 25 + 30 = 55, and 100 gives 100.
 */
package app.gallery.listeners;

import com.cyvefen.photovideomaker.videomaker.activity.ProgressActivity;

public class ProgressStageTwoRunnable implements Runnable {
    private final ProgressActivity activity;
    private final float progress;

    public ProgressStageTwoRunnable(ProgressActivity activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.progressBar.setProgress((int) (25f + progress * 75f / 100f));
    }
}
