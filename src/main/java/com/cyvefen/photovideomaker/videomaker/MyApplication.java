/*
 * Holds the state shared by the app's screens in one Application object, reached through the
 * static instance field, plus static flags and the frame size. loadGalleryData reads the gallery
 * into allAlbums. setSelection, removeSelectedImage and resetSelection keep selectedImages in step
 * with each photo's imageCount. Rendered frame paths, theme, music and timing are set through
 * their setters.
 */
package com.cyvefen.photovideomaker.videomaker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.gallery.ProgressTarget;
import app.gallery.ThemeType;
import app.storage.PrefsManager;
import c.f.a.e.model.ImageData;
import c.f.a.e.model.SongInfo;

/**
 * The app's shared state: the device's photo albums, the picked photos, the rendered frames, the
 * theme, the seconds per photo and the music of the slideshow being made.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, which runs before any activity, and never cleared.
     */
    public static MyApplication instance;

    /** Set to stop the frame rendering of ImageCreatorService. */
    public static boolean cancelled;
    /** Size of the rendered frames (the preview's 500, or the chosen export resolution). */
    public static int screenWidth = 500;
    /**
     * Both sides start at 500 and are read by FrameTheme.init and MediaUtils.decodeForScreen, so
     * they must be set before those run.
     */
    public static int screenHeight = 500;
    public static boolean isEditMode;
    public static boolean isFromPreview;
    public static boolean themeChanged;
    public static boolean imagesChanged;

    /** Photos of the device by album name; null until loadGalleryData has run. */
    public LinkedHashMap<String, ArrayList<ImageData>> galleryData;
    /**
     * Album name to photos, in insertion order; once loaded, galleryData points to this same map.
     */
    public final LinkedHashMap<String, ArrayList<ImageData>> allAlbums = new LinkedHashMap<>();
    public String selectedFolder;

    /** The picked photos in slideshow order; a photo may stand in it more than once. */
    public final ArrayList<ImageData> selectedImages = new ArrayList<>();
    /**
     * A second name for the very same list, not a copy: a change made through either is seen
     * through both.
     */
    public final ArrayList<ImageData> images = selectedImages;

    /** Paths of the rendered frames in play order. */
    public final ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Shine until setThemeName picks another.
     */
    public ThemeType selectedTheme = ThemeType.Shine;
    /** The slideshow's music; null plays the theme's song. */
    public SongInfo audio;
    /** True once the user picked music of his own, which then stays over the theme's song. */
    public boolean audioReady;

    public float secondsPerImage = 2.0f;

    public ProgressTarget progressTarget;
    public int frameLimit = Integer.MAX_VALUE;
    public int minPos = Integer.MAX_VALUE;
    public boolean resumePending;
    public boolean running;
    public boolean active;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsManager.init(this);
    }

    /** Reads the device's photos from MediaStore, grouped by album in the order MediaStore gives. */
    public void loadGalleryData() {
        // Clearing first makes a reload replace the albums instead of appending duplicates.
        allAlbums.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageData data = new ImageData();
                data.imagePath = cursor.getString(0);
                data.folderName = cursor.getString(1);
                // A row without a path cannot be loaded, so it is dropped.
                if (data.imagePath == null) {
                    continue;
                }
                if (data.folderName == null) {
                    data.folderName = "0";
                }
                ArrayList<ImageData> album = allAlbums.get(data.folderName);
                if (album == null) {
                    album = new ArrayList<>();
                    allAlbums.put(data.folderName, album);
                }
                album.add(data);
            }
            cursor.close();
        }
        galleryData = allAlbums;
    }

    public ArrayList<ImageData> getImagesByFolder(String folder) {
        ArrayList<ImageData> list = folder == null ? null : allAlbums.get(folder);
        // Never null: an unknown or null folder gives a new empty list, while a known one returns
        // the live album list.
        return list == null ? new ArrayList<ImageData>() : list;
    }

    public void removeSelectedImage(int index) {
        ImageData data = selectedImages.remove(index);
        // imageCount counts how often the photo stands in the selection; the guard keeps it from
        // going below 0.
        if (data.imageCount > 0) {
            data.imageCount--;
        }
    }

    /** Starts a new selection: the given photos, or none. */
    public void setSelection(List<ImageData> selection) {
        // Counts are zeroed before the clear, since resetCounts also walks the old selection to
        // reach photos outside allAlbums. Each entry then adds 1, so a photo listed twice ends
        // with imageCount 2.
        resetCounts();
        selectedImages.clear();
        if (selection != null) {
            for (ImageData data : selection) {
                data.imageCount++;
                selectedImages.add(data);
            }
        }
    }

    /** Forgets the gallery and the selection after an export, so the next story reloads them. */
    public void resetSelection() {
        resetCounts();
        selectedImages.clear();
        selectedFolder = null;
        // allAlbums keeps its data and only galleryData is dropped; loadGalleryData rebuilds both.
        galleryData = null;
    }

    private void resetCounts() {
        for (ArrayList<ImageData> album : allAlbums.values()) {
            for (ImageData data : album) {
                data.imageCount = 0;
            }
        }
        for (ImageData data : selectedImages) {
            data.imageCount = 0;
        }
    }

    public void setMusic(SongInfo song) {
        audio = song;
    }

    /** Replaces the rendered frames of the slideshow; null drops them. */
    public void setSlideShow(List<String> frames) {
        // Copies the given paths, so later changes to the caller's list do not reach imagePaths.
        imagePaths.clear();
        if (frames != null) {
            imagePaths.addAll(frames);
        }
    }

    public void setSecondsPerImage(float seconds) {
        secondsPerImage = seconds;
    }

    public String getThemeName() {
        // An enum's toString is its name unless overridden, which ThemeType does not do, so
        // setThemeName accepts this value back.
        return selectedTheme.toString();
    }

    /** Sets the theme by its name; null goes back to the default theme. */
    public void setThemeName(String name) {
        // valueOf throws IllegalArgumentException for a name that is not a ThemeType constant.
        selectedTheme = name == null ? ThemeType.Shine : ThemeType.valueOf(name);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name of each running service.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
