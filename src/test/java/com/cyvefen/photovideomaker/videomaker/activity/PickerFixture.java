/*
 * Shared setup for the picker and arrange tests. The fixture writes real JPEG files to external
 * storage and registers them as MediaStore rows, then selects photos through MyApplication as the
 * start screen would. Calls must come in order: start, then addPhotos, then pick. idle,
 * idleUntilLoaded and row move the main looper on so that posted work and layout finish before
 * views are read.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.photovideomaker.TestMediaStore;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Photos of the tests: JPEG files on external storage, listed by a MediaStore of the test. */
class PickerFixture {

    /**
     * Counts photos added since start, across folders; each row's date_added is 1000 minus it, so
     * later photos get smaller values. For example, after three Camera photos the first beach
     * photo gets 997.
     */
    static int added;

    /** Grants storage access and starts an empty MediaStore. */
    static void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.start();
        added = 0;
    }

    /** Writes count JPEGs into a folder of external storage and inserts their MediaStore rows. */
    static void addPhotos(String folder, int count) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Each photo has its own red level, 40 per index, so the files differ.
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", file.getPath(),
                    "bucket_display_name", folder, "date_added", 1000 - added++);
        }
    }

    /** Loads the gallery as the start screen does and picks the first photos of an album. */
    static void pick(String folder, int count) {
        MyApplication app = MyApplication.instance;
        app.loadGalleryData();
        // The first count photos of the folder's list; subList throws if the folder holds fewer.
        app.setSelection(app.getImagesByFolder(folder).subList(0, count));
    }

    static void idle() {
        // Advances the looper clock by 100 ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until Glide has put the photo into the view. */
    static void idleUntilLoaded(ImageView view) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms real sleep, about two seconds, and returns even if no
        // drawable arrived.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Idling first finishes pending layout, since a position not laid out yields no view
        // holder.
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }
}
