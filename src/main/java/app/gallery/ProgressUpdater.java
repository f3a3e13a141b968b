/*
 * Carries one encoding percentage from the export listener to the progress screen. run executes on
 * the main looper and reads the app's current progressTarget. When a target is set, it casts the
 * target to ProgressActivity and passes the value, narrowed to float, to a
 * ProgressStageTwoRunnable on that activity's UI thread.
 */
package app.gallery;

import app.gallery.listeners.ProgressStageTwoRunnable;

import com.cyvefen.photovideomaker.videomaker.CreateVideoService;
import com.cyvefen.photovideomaker.videomaker.activity.ProgressActivity;

public class ProgressUpdater implements Runnable {
        public final CreateVideoService service;
        public final double progress;

        public ProgressUpdater(CreateVideoService service, double progress) {
            this.service = service;
            this.progress = progress;
        }

        @Override
        public void run() {
            ProgressTarget target = service.app.progressTarget;
            if (target != null) {
                float progress = (float) this.progress;
                // The cast requires progressTarget to be a ProgressActivity.
                ProgressActivity activity = (ProgressActivity) target;
                activity.runOnUiThread(new ProgressStageTwoRunnable(activity, progress));
            }
        }
    }
