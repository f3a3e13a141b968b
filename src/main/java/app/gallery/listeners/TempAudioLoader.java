/*
 * Runs off the UI thread to prepare the selected theme's music for the preview. The theme's raw
 * audio resource is copied to .temp_audio/temp.mp3 under external storage. It is then wrapped in a
 * SongInfo whose duration comes from a MediaPlayer. The result becomes the application's audio,
 * with audioReady cleared. Last, it returns to the UI thread to prepare the player and start
 * playback.
 */
package app.gallery.listeners;

import android.media.MediaPlayer;
import android.os.Environment;

import app.gallery.AppLog;
import app.gallery.ThemeType;
import c.f.a.e.model.SongInfo;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TempAudioLoader extends Thread {
    private final PreviewActivity activity;

    public TempAudioLoader(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void run() {
        ThemeType themeType = activity.app.selectedTheme;

        try {
            // Creates the temp folder if it does not exist yet.
            String tempFileFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow/.temp_audio";
            File tempFileFolderFile = new File(tempFileFolder);
            if (!tempFileFolderFile.exists()) {
                tempFileFolderFile.mkdirs();
            }
            final File tempFile = new File(tempFileFolder + "/temp.mp3");
            // Any earlier temp.mp3 is deleted before the new copy is written.
            if (tempFile.exists()) {
                AppLog.deleteFile(tempFile);
            }

            // Copies the raw resource in 1 KB chunks until read reports no more bytes.
            final InputStream inputStream = activity.getResources().openRawResource(themeType.getMusicResource());
            final FileOutputStream outputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            inputStream.close();
            outputStream.close();

            // the listener is registered before prepare(), so it reads the song's duration
            final MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(tempFile.getAbsolutePath());
            final SongInfo song = new SongInfo();
            song.path = tempFile.getAbsolutePath();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The player is used only to read the duration and is released right away.
                    song.duration = mp.getDuration();
                    mp.stop();
                    mp.release();
                }
            });
            mp.prepare();
            // The artist is set to the fixed label "temp".
            song.artist = "temp";
            // Replaces the application's current song and clears audioReady.
            MyApplication application = activity.app;
            application.audioReady = false;
            application.audio = song;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when the copy or prepare threw, because it comes after the catch block.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.preparePlayer();
                activity.playback.startPlayback();
            }
        });
    }
}
