/*
 * An in-memory SQLite table behind a ContentProvider registered at MediaStore's authority. Each
 * Uri maps to a media_type by its second path segment. insert stamps rows with that type, and
 * query, update and delete add it to the selection, so typed Uris see only their own rows while
 * the files Uri sees all. Tests call start() first and then add() to seed rows.
 */
package com.cyvefen.photovideomaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's MediaStore as an app of targetSdk 29 sees it: one table of files, as the media provider keeps them;
 * the images, audio and video Uris each hold the rows of their own type, the files Uri holds all.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * The indexes match MediaStore's media_type values: 0 for plain files, 1 for images, 2 for
     * audio and 3 for video.
     */
    private static final List<String> TYPES = Arrays.asList("file", "images", "audio", "video");
    private SQLiteDatabase db;

    /** Starts an empty MediaStore. */
    public static void start() {
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Inserts a row given as column names and values in turn. */
    public static void add(Uri uri, Object... row) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < row.length; i += 2) {
            // Entries are read as name, value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException.
            values.putObject((String) row[i], row[i + 1]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database that lasts as long as this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, _data TEXT, title TEXT, artist TEXT, album TEXT,"
                + " name TEXT, year INTEGER, duration INTEGER, album_id INTEGER, is_music INTEGER, mime_type TEXT, _size INTEGER,"
                + " resolution TEXT, bucket_display_name TEXT, description TEXT, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /** The rows of the Uri's media type that also match the selection. */
    private static String where(Uri uri, String selection) {
        int type = TYPES.indexOf(uri.getPathSegments().get(1));
        // For example, the video Uri with "_data=?" becomes "media_type = 3 AND (_data=?)"; the
        // parentheses keep an OR in the selection inside the type filter.
        return type < 1 ? selection : "media_type = " + type + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("files", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The type always comes from the Uri and overrides any media_type in the values.
        values.put("media_type", TYPES.indexOf(uri.getPathSegments().get(1)));
        // Appends the new row's id to the given Uri; db.insert returns -1 on failure, and that -1
        // is appended too.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }
}
