/*
 * Runs when the preview is saved. It turns the chosen resolution into one square size, stored in
 * MyApplication.screenWidth and screenHeight. It then scales the frame bitmap to that size and
 * writes it as a PNG to AppLog.frameFile. Last, it stops preview playback, records the output file
 * name and either shows a loaded interstitial ad or opens the progress screen.
 */
package app.gallery.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.gallery.AppLog;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

import java.io.FileOutputStream;

public class PreviewSaveRunnable implements Runnable {
    private final PreviewActivity activity;

    public PreviewSaveRunnable(PreviewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Maps selectedIndex to the output size: 0 gives 1080, 2 gives 480 and 3 gives 360. Index
        // 1 and any other value keep 720.
        int size = 720;
        switch (this.activity.selectedIndex) {
            case 0:
                size = 1080;
                break;
            case 1:
                break;
            default:
                switch (this.activity.selectedIndex) {
                    case 2:
                        size = 480;
                        break;
                    case 3:
                        size = 360;
                        break;
                    default:
                }
        }
        // Width and height both get the same size, so the frame is always written square.
        MyApplication.screenWidth = size;
        MyApplication.screenHeight = size;
        // frameIndex 100 and -1 both scale the bitmap already held in background. Any other value
        // is treated as a drawable resource id and decoded first.
        if (activity.frameIndex == 100) {
            // The old frame file is deleted before each write.
            AppLog.frameFile.delete();
            try {
                int width = activity.background.getWidth();
                int height = activity.background.getHeight();
                // Each axis is scaled on its own, so the aspect ratio is not kept. For example, a
                // 1440x960 background at size 720 gives scales 0.5 and 0.75, producing 720x720.
                float scaleWidth = ((float) MyApplication.screenWidth) / ((float) width);
                float scaleHeight = ((float) MyApplication.screenHeight) / ((float) height);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizedBitmap = Bitmap.createBitmap(activity.background, 0, 0, width, height, matrix, false);
                FileOutputStream out = new FileOutputStream(AppLog.frameFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                resizedBitmap.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activity.frameIndex != -1) {
            AppLog.frameFile.delete();
            try {
                // Replaces the activity's background with the decoded frame drawable.
                activity.background = BitmapFactory.decodeResource(activity.getResources(), activity.frameIndex);
                int width = activity.background.getWidth();
                int height = activity.background.getHeight();
                float scaleWidth = ((float) MyApplication.screenWidth) / ((float) width);
                float scaleHeight = ((float) MyApplication.screenHeight) / ((float) height);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizedBitmap = Bitmap.createBitmap(activity.background, 0, 0, width, height, matrix, false);
                FileOutputStream out = new FileOutputStream(AppLog.frameFile);
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                resizedBitmap.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.frameFile.delete();
            try {
                int width = activity.background.getWidth();
                int height = activity.background.getHeight();
                float scaleWidth = ((float) MyApplication.screenWidth) / ((float) width);
                float scaleHeight = ((float) MyApplication.screenHeight) / ((float) height);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizedBitmap = Bitmap.createBitmap(activity.background, 0, 0, width, height, matrix, false);
                FileOutputStream out = new FileOutputStream(AppLog.frameFile);
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                resizedBitmap.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes pending playback callbacks so the preview stops advancing.
        activity.handler.removeCallbacks(activity.playback);
        // The typed name is trimmed and given an .mp4 suffix, then stored in a static field for
        // later screens.
        PreviewActivity.sLastFileName = activity.fileNameInput.getText().toString().trim() + ".mp4";
        // The progress screen opens directly only when no loaded ad is available.
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded())
            activity.interstitialAd.show();
        else
            activity.openProgressActivity();
    }
}
