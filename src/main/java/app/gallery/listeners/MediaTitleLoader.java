/*
 * Works out a display title for an audio file path. The constructor first sets the title to the
 * file's base name, then calls loadMetadata. That method reads the MediaStore genres, checks each
 * genre's members for the path, and then looks the file up in the audio table, taking its TITLE
 * column when it is non-empty. Any exception from these steps is caught and printed, so title
 * keeps whatever value it last held.
 */
package app.gallery.listeners;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

public class MediaTitleLoader {

    public Activity activity;
    public String filePath;

    public String title;


    public Uri contentUri;

    public MediaTitleLoader(Activity activity, String path) {
        // The genres table; loadMetadata appends "/<id>/members" to this URI to reach each genre's
        // member list.
        this.contentUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        this.activity = activity;
        this.filePath = path;
        this.title = "";

        title = fileBaseName(path);

        try {
            loadMetadata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadMetadata() {
        Map<String, String> genreMap = new HashMap<>();
        Cursor cursor = activity.getContentResolver().query(contentUri, new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
        cursor.moveToFirst();
        // Builds a map from genre id to genre name; the loop below iterates only the ids.
        while (!cursor.isAfterLast()) {
            genreMap.put(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();

        // The path is passed to LIKE with no wildcards, so a row matches only when its DATA equals
        // the path, apart from LIKE's case rules and any '%' or '_' in the path.
        for (String id : genreMap.keySet()) {
            Cursor genreCursor = activity.getContentResolver().query(
                    Uri.parse(contentUri.toString() + "/" + id + "/members"),
                    new String[]{MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.DATA + " LIKE ?",
                    new String[]{filePath}, null);
            if (genreCursor.getCount() != 0) {
                genreCursor.close();
                break;
            }

            genreCursor.close();
        }

        // getContentUriForPath picks the internal or the external audio table, depending on where
        // the path lies.
        Uri query = MediaStore.Audio.Media.getContentUriForPath(filePath);
        Cursor fileCursor = activity.getContentResolver().query(query,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.DATA + " LIKE ?",
                new String[]{filePath}, null);
        if (fileCursor.getCount() == 0) {
            fileCursor.close();
            title = fileBaseName(filePath);
            return;
        }
        fileCursor.moveToFirst();
        title = readColumn(fileCursor, MediaStore.Audio.Media.TITLE);
        // readColumn turns an empty string into null, so this one check covers both a missing
        // title and an empty one.
        if (title == null || title.length() == 0) {
            title = fileBaseName(filePath);
        }
        readColumn(fileCursor, MediaStore.Audio.Media.ARTIST);
        readColumn(fileCursor, MediaStore.Audio.Media.ALBUM);
        fileCursor.getInt(fileCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
        fileCursor.close();
    }

    /**
     * Returns the column's string, or null when it is null or empty. Throws
     * IllegalArgumentException when the cursor has no such column.
     */
    public final String readColumn(Cursor cursor, String columnName) {
        String val = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        return (val == null || val.length() <= 0)? null : val;
    }

    /**
     * The name runs from after the last '/' to a '.' after it, or to the end when there is none.
     * For example, "/sdcard/Music/song.mp3" has '/' at 13 and '.' at 18, giving "song".
     */
    public final String fileBaseName(String path) {
        int sepPos = path.lastIndexOf('/');
        int extPos = path.lastIndexOf('.');
        // When the last '.' comes before the last '/', as in "/a.b/song", there is no extension,
        // and the whole "song" is returned.
        return path.substring(sepPos + 1, extPos > sepPos ? extPos : path.length());
    }

}
