/*
 * Receives callbacks from an FFmpeg binary run for CreateVideoService and turns them into
 * media-store entries, notification progress and broadcasts. It reads and writes the service's
 * public fields directly: audioRunning marks an audio-only pass, videoDuration scales progress,
 * and lastProgress carries the last known percentage from one output chunk to the next. onProgress
 * and onSuccess both first compare the shared "STOP" preference with CreateVideoService.stopValue
 * and cancel the encode when they match. After the video pass, onSuccess registers the file,
 * resets the app's selection state, removes temporary edited images, broadcasts "Finish_create"
 * and stops the service; onFailure deletes the output and broadcasts a failure instead.
 */
package app.gallery;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.storage.InstanceHolder;
import app.storage.PrefsManager;
import androidx.core.app.NotificationCompat;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.CreateVideoService;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportProgressListener extends ExecuteBinaryResponseHandler {
        public final CreateVideoService service;

        public ExportProgressListener(CreateVideoService service) {
            this.service = service;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String message) {
            // On a stop request the app's slide show is cleared before cancelling, and all
            // registration and cleanup below is skipped.
            if (PrefsManager.getInstance().getValue("STOP", Integer.class) == CreateVideoService.stopValue) {
                service.app.setSlideShow(null);
                service.cancelEncoding();
            } else {
                // After the audio-only pass the flag is cleared and audioDone is set. Only the
                // audio file is registered; the service keeps running.
                if (service.audioRunning) {
                    service.audioRunning = false;
                    service.audioDone = true;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.DATA, service.audioFile.getAbsolutePath());
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
                    // The duration is read from the file's metadata in milliseconds, or is -1 if
                    // that read fails.
                    values.put(MediaStore.Audio.Media.DURATION, VideoUtils.getVideoDuration(service.audioFile.getAbsolutePath()));
                    service.getContentResolver()
                            .insert(MediaStore.Audio.Media.getContentUriForPath(service.audioFile.getAbsolutePath()), values);
                    // Besides the direct insert, the scan broadcast asks the media scanner to
                    // index the file.
                    service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + service.audioFile.getAbsolutePath())));
                } else {
                    // Registration failures are only logged, so cleanup and the finish broadcast
                    // still run.
                    try {
                        File file = new File(service.outputPath);
                        long size = file.length();
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Media.DATA, service.outputPath);
                        values.put(MediaStore.Audio.Media.TITLE, service.outputName);
                        values.put(MediaStore.Audio.Media.SIZE, size);
                        values.put(MediaStore.Audio.Media.MIME_TYPE, "video/*");
                        // videoDuration is in seconds, since onProgress divides elapsed seconds by
                        // it, so this stores milliseconds; for example 13 becomes 13000.
                        values.put(MediaStore.Audio.Media.DURATION, service.videoDuration * 1000.0f);
                        values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED,
                                Calendar.getInstance().getTimeInMillis() + "");
                        values.put(MediaStore.Audio.Media.DATE_ADDED,
                                Calendar.getInstance().getTimeInMillis() + "");
                        service.getContentResolver()
                                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(service.outputPath))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        File folder = new File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                "ImageEditSlideShow");
                        String folderPath = !folder.exists() && !folder.mkdirs() ? "" : folder.getAbsolutePath();
                        // File.delete removes a directory only when it is empty, so a folder that
                        // still holds edited images stays in place; those images are removed
                        // further down.
                        new File(folderPath).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 1001 is the same notification id that onProgress keeps updating.
                    NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(1001);
                    // Reset the shared app state so the next slideshow starts with no selected
                    // images or albums, no audio, 2 seconds per image and the Shine theme.
                    service.app.selectedImages.clear();
                    service.app.audio = null;
                    service.app.audioReady = false;
                    service.app.allAlbums.clear();
                    System.gc();
                    service.app.resetSelection();
                    service.app.setSecondsPerImage(2.0f);
                    service.app.selectedTheme = ThemeType.Shine;
                    // Creates the shared InstanceHolder lazily under a class lock, so concurrent
                    // callers build at most one.
                    synchronized (InstanceHolder.class) {
                        if (InstanceHolder.instance == null) {
                            InstanceHolder.instance = new InstanceHolder();
                        }
                    }
                    // Remove the temporary edited images from the media store and from disk
                    Context applicationContext = service.getApplicationContext();
                    Cursor cursor = applicationContext.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // Every image row is scanned, but only paths under the edit folder are
                    // deleted, both from the media store and from disk; the cursor is closed on
                    // both branches.
                    if (cursor != null && cursor.moveToNext()) {
                        do {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String editFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/Pictures/ImageEditSlideShow";
                            if (path != null && path.contains(editFolder)) {
                                applicationContext.getContentResolver().delete(
                                        MediaStore.Files.getContentUri("external"),
                                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
                                new File(path).delete();
                            }
                        } while (cursor.moveToNext());
                        cursor.close();
                    } else if (cursor != null) {
                        cursor.close();
                    }
                    // The finish broadcast carries the output path and is sent only after cleanup;
                    // stopSelf ends the service last.
                    service.sendBroadcast(new Intent("Finish_create").putExtra("File_path", service.outputPath));
                    service.stopSelf();
                }
            }
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(String message) {
            Log.e("xxx", "FAILED with output: " + message);
            // A partial output file is removed so a failed run leaves no broken video in place.
            File outputFile = new File(service.outputPath);
            if (outputFile.exists()) outputFile.delete();
            Toast.makeText(service.getApplicationContext(), R.string.create_video_faild, Toast.LENGTH_SHORT).show();
            service.sendBroadcast(new Intent("action_faild_create_video"));
            service.stopSelf();
        }

        @Override
        public void onProgress(String message) {
            // On a stop request the running FFmpeg process is killed and the encode is cancelled;
            // the notification progress is not updated.
            if (PrefsManager.getInstance().getValue("STOP", Integer.class) == CreateVideoService.stopValue) {
                service.notificationManager.cancel(1001);
                service.ffmpegRunner.killRunningProcesses();
                service.cancelEncoding();
            } else {
                // The notification is left unchanged during the audio-only pass.
                if (!service.audioRunning) {
                    NotificationCompat.Builder notificationBuilder = service.notificationBuilder;
                    Matcher matcher = Pattern.compile(service.timePattern).matcher(message);
                    int progress;
                    // Elapsed time is read from time=HH:MM:SS entries of the encoder output
                    if (TextUtils.isEmpty(message) || !message.contains("time=")) {
                        Log.e("time", "not contain time " + message);
                        // A chunk without a time= entry reuses the last computed percentage, so
                        // the bar does not drop back to zero.
                        progress = service.lastProgress;
                    } else {
                        progress = 0;
                        // Each match overwrites progress, so the last time= entry in the chunk
                        // wins. For example, 6.5 s of a 13 s video gives 50.
                        while (matcher.find()) {
                            String group = matcher.group();
                            // Keep only the text after the last '=', so "time=01:02:03.00" becomes
                            // "01:02:03.00"; the split below needs three colon-separated fields.
                            group = group.substring(group.lastIndexOf('=') + 1);
                            String[] tokenTime = group.split(":");
                            float hourToSecond = Float.valueOf(tokenTime[0]) * 3600;
                            float minuteToSecond = Float.valueOf(tokenTime[1]) * 60;
                            float second = Float.valueOf(tokenTime[2]);
                            // For example 01:02:03.00 gives 3600 + 120 + 3 = 3723 seconds.
                            float totalSecond = hourToSecond + minuteToSecond + second;
                            Log.e("time", "totalSecond:" + totalSecond);
                            progress = (int) (totalSecond * 100 / service.videoDuration);
                            double curentprogress = totalSecond;
                            double totalprogress = service.videoDuration;
                            // Each match also posts the unrounded percentage to the main thread
                            // for the progress screen.
                            new Handler(Looper.getMainLooper()).post(
                                    new ProgressUpdater(service, (100 * curentprogress) / totalprogress));
                        }
                        service.lastProgress = progress;
                    }

                    // The encode fills the 25 to 100 part of the bar; for example 50 becomes (int)
                    // 37.5 = 37, plus 25, giving 62.
                    progress = (int) (progress * 75.0f / 100) + 25;

                    notificationBuilder.setProgress(100, progress, false);
                    service.notificationManager.notify(1001, service.notificationBuilder.build());
                }
            }
        }
    }
