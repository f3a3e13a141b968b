/*
 * Manages the app's scratch folder on external storage. Every path helper makes its folder on
 * demand, and clearFrames removes all rendered frames at once. saveBitmap and deleteFile write and
 * remove single files.
 */
package app.gallery;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The app's temporary files: the frames ImageCreatorService renders for each theme and transition,
 * and the frame overlay of the video being saved.
 */
public class AppLog {

    /** The chosen frame as a PNG of the video's size, laid over the video by CreateVideoService. */
    public static final File frameFile = new File(getTempFolder(), "frame.png");

    /**
     * mkdirs runs on every call, so callers never need to create the folder first; its result is
     * ignored.
     */
    static File getTempFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "BsSlideShow/.temp");
        folder.mkdirs();
        return folder;
    }

    /** The folder of the frames of one transition of a theme; made if missing. */
    public static File getFrameFolder(String themeName, int index) {
        // Example: theme Shine, index 1 gives frames/Shine/1 under the temporary folder.
        File folder = new File(getTempFolder(), "frames/" + themeName + "/" + index);
        folder.mkdirs();
        return folder;
    }

    /** Deletes the rendered frames of all themes. */
    public static void clearFrames() {
        deleteFile(new File(getTempFolder(), "frames"));
    }

    /** Notes the theme whose frames are being left. */
    public static void write(String themeName) {
        Log.i("AppLog", "leaving theme " + themeName);
    }

    /** Writes the bitmap to the file as a JPEG; a failed write leaves no file. */
    public static void saveBitmap(File file, android.graphics.Bitmap bitmap) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        } catch (java.io.IOException e) {
            Log.e("AppLog", "cannot write " + file, e);
            file.delete();
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file, so the recursion stops there and the file itself is
        // deleted; children go first because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
