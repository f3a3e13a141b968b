/*
 * Helpers for the saved-video gallery and for general formatting. queryVideos reads media-store
 * video rows whose path contains the BsSlideShow folder on external storage into MediaEntry
 * objects, sorted by a numeric type code, and deletes from disk the files of rows without a
 * positive duration. The other methods are independent static helpers: size and duration
 * formatting, an unsafe-character check for names, accent stripping, duration lookup through
 * MediaMetadataRetriever, and removal of a path's media-store row.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import c.f.a.e.model.MediaEntry;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VideoUtils {
    /**
     * containsUnsafeChar checks these as plain substrings, not as regex.
     */
    public static final String[] unsafeChars = new String[]{".", "%", "/", "#", "^", ":", "?", ","};

    public static List<MediaEntry> queryVideos(Context context, int type) {
        String albumFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow";
        // With % on both sides, LIKE matches any path that contains the folder, including its
        // subfolders.
        String selection = MediaStore.Video.Media.DATA + " like '%" + albumFolderPath + "%'";
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Video.Media.TITLE;
        // Type 1 sorts by title descending, 2 by date added ascending and 3 by date added
        // descending; 0 and any other value keep title ascending.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
                    }
                } else {
                    sortOrder = MediaStore.Video.Media.DATE_ADDED + " ASC";
                }
            } else {
                sortOrder = MediaStore.Video.Media.TITLE + " DESC";
            }
        }
        List<MediaEntry> results = new ArrayList<>();
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);

        // Column indexes are looked up once, before the first row is read.
        if (cursor != null && cursor.moveToNext()) {
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int titleIndex = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int addedTimeIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            int resolutionIndex = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            do {
                // Errors are caught per row, so one bad row does not stop the rest.
                try {
                    String path = cursor.getString(pathIndex);
                    if (path != null && cursor.getLong(durationIndex) > 0) {
                        MediaEntry entry = new MediaEntry();
                        // Values with fewer than 13 digits are in seconds rather than milliseconds
                        if (String.valueOf(cursor.getLong(addedTimeIndex)).length() < 13) {
                            entry.dateAdded = cursor.getLong(addedTimeIndex) * 1000;
                        } else {
                            entry.dateAdded = cursor.getLong(addedTimeIndex);
                        }
                        entry.duration = cursor.getLong(durationIndex);
                        entry.path = cursor.getString(pathIndex);
                        entry.title = cursor.getString(titleIndex);
                        entry.size = cursor.getLong(sizeIndex);
                        entry.selected = false;
                        entry.resolution = cursor.getString(resolutionIndex);
                        results.add(entry);
                    } else {
                        // A row with a path but no positive duration has its file deleted from
                        // disk; it is not returned, and its media-store row is not touched here.
                        if (cursor.getString(pathIndex) != null) {
                            new File(cursor.getString(pathIndex)).delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return results;
    }

    public static String formatFileSize(long size) {
        String sizeInfo;
        DecimalFormat formater = new DecimalFormat("0.00");
        // The thresholds are 1 MiB, 1 GiB and 1 TiB in bytes; 1536 gives "1.50 Kb" and 5242880
        // gives "5.00 Mb". Sizes under 1 KiB still show in Kb, so 512 gives "0.50 Kb", and 1 TiB
        // or more gives an empty string.
        if (((float) size) < 1048576.0F) {
            float sizeKb = ((float) size) / 1024.0F;
            sizeInfo = formater.format(sizeKb) + " Kb";
        } else if (((float) size) < 1.07374182E9F) {
            float sizeMb = ((float) size) / 1048576.0F;
            sizeInfo = formater.format(sizeMb) + " Mb";
        } else if (((float) size) < 1.09951163E12F) {
            float sizeGb = ((float) size) / 1.07374182E9F;
            sizeInfo = formater.format(sizeGb) + " Gb";
        } else {
            sizeInfo = "";
        }
        return sizeInfo;
    }

    /**
     * Returns true at the first listed substring it finds; an empty string gives false, and null
     * throws.
     */
    public static boolean containsUnsafeChar(String content) {
        for (String unsafe : unsafeChars) {
            if (content.contains(unsafe)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example 3725000 ms gives "1:02:05" and 65000 ms gives "01:05"; hours are not padded and
     * appear only when above zero.
     */
    public static String formatDuration(long milliSecond) {
        long second = (milliSecond / 1000) % 60;
        long minute = (milliSecond / 60000) % 60;
        long hour = milliSecond / 3600000;
        String secondStr = (second < 10 ? "0" : "") + second;
        String minuteStr = (minute < 10 ? "0" : "") + minute;
        String hourStr = "" + hour;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hourStr);
            sb.append(":");
        }
        sb.append(minuteStr);
        sb.append(":");
        sb.append(secondStr);
        return sb.toString();
    }

    public static String removeAccents(String text) {
        // NFD splits accented letters into a base letter plus combining marks, which the pattern
        // then removes, so "é" becomes "e". Đ and đ have no such decomposition, so they are mapped
        // by hand.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(decomposed).replaceAll("").replaceAll("Đ", "D").replaceAll("đ", "d");
    }

/**
 * Returns the duration in milliseconds from the file's metadata, or -1 when the source can't be
 * opened or the value isn't an integer.
 */
public static int getVideoDuration(String videoPath) {
    int duration = -1;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {

        retriever.setDataSource(videoPath);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = Integer.valueOf(time);
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        try {
            // release runs in finally, so the retriever is freed after a failure too.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    return duration;
}

    public static void deleteMediaFile(Context context, String path) {
        // Deletes only the media-store rows whose DATA equals path; the file on disk stays. The
        // count of deleted rows is only logged.
        int result = context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
        Log.e("bbb", "result___" + result);
    }
}
