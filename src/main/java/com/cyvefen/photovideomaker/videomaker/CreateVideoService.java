/*
 * Builds the final video with FFmpeg on the IntentService worker thread. If an audio track is
 * chosen, it first writes a concat list that repeats that track until it covers the video length,
 * then starts an FFmpeg job to join the copies into audio.mp3. Next it spins until the shared STOP
 * preference is 1 or audioDone is set, then until STOP is 1 or ImageCreatorService.finished is
 * true. After that it writes the frame paths from imagePaths into a second concat list and hands
 * FFmpeg the encoding command. A cancel_video receiver is registered for the service's working
 * life. cancelEncoding kills FFmpeg, deletes the partial output and stops the service.
 */
package com.cyvefen.photovideomaker.videomaker;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import app.gallery.CancelVideoReceiver;
import app.gallery.ExportProgressListener;
import app.gallery.AppLog;
import app.storage.PrefsManager;

import com.cyvefen.photovideomaker.R;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CreateVideoService extends IntentService  {
    /**
     * workDir is the BsSlideShow folder on external storage; outputPath is the output file inside
     * it, named by the intent's EXTRA_TEXT.
     */
    public String workDir, outputPath;
    public MyApplication app;

    /**
     * This method sets it to true only when no audio is chosen; the first wait loop ends once it
     * is true or STOP is 1.
     */
    public boolean audioDone = false;
    public static final Integer stopValue = 1;
    public File audioFile, audioListFile;
    /**
     * Video length in seconds, made of one secondsPerImage interval per transition between
     * consecutive images.
     */
    public float videoDuration;
    public NotificationManager notificationManager;
    public boolean audioRunning=false;
    public NotificationCompat.Builder notificationBuilder = null;
    public String outputName=null;
    public BroadcastReceiver cancelReceiver ;

    public String channelId="chanel_id_create";

    public FFmpeg ffmpegRunner;
    public CreateVideoService() {
        super(CreateVideoService.class.getName());

        cancelReceiver = new CancelVideoReceiver(this);
    }


    /**
     * Regular expression for an FFmpeg progress token of the form time=hh:mm:ss.cc.
     */
    public String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    public int lastProgress = 0;

    @SuppressLint("WrongConstant")
    @Override
public void onHandleIntent(Intent intent) {

        // Registered here and unregistered in onDestroy; the receiver was created in the
        // constructor with this service.
        registerReceiver(cancelReceiver, new IntentFilter("cancel_video"));

        ffmpegRunner = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).isFFmpegCommandRunning();
        app = MyApplication.instance;

        outputName = intent.getStringExtra(Intent.EXTRA_TEXT);
         workDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow";
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow/" + outputName;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel androidChannel = new NotificationChannel(channelId,
                    "create_notification", android.app.NotificationManager.IMPORTANCE_LOW);
            androidChannel.setDescription("create_description");
            androidChannel.enableVibration(false);
            notificationManager.createNotificationChannel(androidChannel);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        }

        notificationBuilder.setContentTitle(getString(R.string.creatting_video));
        notificationBuilder.setContentText(getString(R.string.making_process));
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.build();

        System.currentTimeMillis();


        // secondsPerImage sets both the video length and the input frame rate used below.
        float scale = app.secondsPerImage;

        // For example, 5 images at 2 s per image give (5-1)*2 = 8 s.
        videoDuration = (app.images.size() - 1) * scale;
        audioListFile = new File(workDir + "/.temp/audio.txt");
        audioFile = new File(workDir + "/" + "audio.mp3");
        // The old audio output and list are removed first because the lists below are appended to,
        // not overwritten.
        audioFile.delete();
        audioListFile.delete();




        if (app.audio != null) {
            // Repeat the audio track in the concat list until it covers the whole video
            for (int i = 0; ; i++) {

                String line = String.format("file '%s'", app.audio.path);
                String tempDir = workDir + "/" +".temp";

                File folder = new File(tempDir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File audiofilePath = new File(tempDir+"/audio.txt");
                if (!audiofilePath.exists()) {
                    try {
                        audiofilePath.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {

                    //BufferedWriter for performance, true to set append to file flag
                    BufferedWriter buf = new BufferedWriter(new FileWriter(audiofilePath, true));
                    buf.append(line);
                    buf.newLine();
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // audio.duration is compared in milliseconds against videoDuration*1000. After
                // pass i the list holds i+1 lines; for example, 8 s of video and a 3000 ms track
                // stop at i = 3, with 4 copies covering 12 s.
                if (videoDuration * 1000 <= app.audio.duration * i) {
                    // Stream copy joins the repeated copies into audio.mp3, and the job reports to
                    // ExportProgressListener.
                    String[] command = {"-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy","-preset","ultrafast","-ac","2",audioFile.getAbsolutePath()};

                    audioRunning = true;
                    try {
                        ffmpegRunner.execute(command, new ExportProgressListener(this));
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                    }
                    break;
                }

            }
        } else

        {
            audioDone = true;
        }

        // Busy-wait until the stop flag is set and the frames have been rendered
        while (PrefsManager.getInstance().getValue("STOP", Integer.class) != 1 && !audioDone){

        }
        // In the second wait, all frames must be listed in imagePaths, which ImageCreatorService
        // signals by setting finished, unless STOP is 1.
        while (PrefsManager.getInstance().getValue("STOP", Integer.class) != stopValue && !ImageCreatorService.finished) {

        }

        File videoInputList = new File(workDir + "/.temp/video.txt");

        // The list is deleted first because each path is appended below.
        videoInputList.delete();
        // One list line per entry in imagePaths, so frames listed several times there are shown
        // for longer.
        for (int i = 0; i < app.imagePaths.size(); i++) {

            String line = String.format("file '%s'", app.imagePaths.get(i));
            String tempDir = workDir + "/" +".temp";
            File folder = new File(tempDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File videoFilepath = new File(tempDir+"/video.txt");
            if (!videoFilepath.exists()) {
                try {
                    videoFilepath.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {

                //BufferedWriter for performance, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(videoFilepath, true));
                buf.append(line);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        File videoInputLists = new File(workDir + "/.temp/video.txt");

        String[] ffmpegCommand = null;

        if (app.audio == null) {

            // The input rate of 30/scale reads 30 list entries per image interval; for example,
            // scale 2 gives 15 entries per second. The output is resampled to 50 fps.
            ffmpegCommand = new String[]{"-r", String.valueOf(30f/scale), "-f", "concat", "-safe", "0", "-i", videoInputLists.getAbsolutePath(),"-r","50", "-c:v", "libx264","-preset","ultrafast", "-pix_fmt", "yuv420p", outputPath};

        } else {
            if (AppLog.frameFile.exists()) {

                 // When a frame overlay file exists, it is laid over the slideshow at the top-left
                 // corner and the audio is mixed in; -t trims the result to videoDuration so the
                 // repeated audio stops with the pictures.
                 ffmpegCommand = new String[]{"-r", String.valueOf(30f/scale), "-f", "concat", "-safe", "0", "-i", videoInputLists.getAbsolutePath(),"-i",AppLog.frameFile.getAbsolutePath() ,"-i",audioFile.getAbsolutePath(), "-filter_complex", "overlay= 0:0","-strict", "experimental", "-r","50","-t", String.valueOf(videoDuration), "-c:v", "libx264","-preset","ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", outputPath};

            } else {
                // Same as above, without the overlay input or filter.
                ffmpegCommand = new String[]{"-r", String.valueOf(30f/scale), "-f", "concat", "-safe", "0", "-i", videoInputLists.getAbsolutePath(),"-i",audioFile.getAbsolutePath(), "-strict", "experimental", "-r","50","-t", String.valueOf(videoDuration), "-c:v", "libx264","-preset","ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", outputPath};


            }

        }

        System.gc();

        // A stop requested during the waits or the list writing skips encoding; the default 0
        // means a missing STOP value counts as not stopped.
        if (PrefsManager.getInstance().getValueOrDefault("STOP", Integer.class, 0)==1){
            cancelEncoding();

        } else {
            try {
                ffmpegRunner.execute(ffmpegCommand, new ExportProgressListener(this));
            } catch (FFmpegCommandAlreadyRunningException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Removes the notification with ID 1001 through any context, without needing a service
     * instance.
     */
    @SuppressLint("WrongConstant")
    public static void cancelNotification(Context ctx) {

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotifyMgr =
                (NotificationManager) ctx.getSystemService(ns);

        mNotifyMgr.cancel(1001);

    }

    /**
     * Kills any running FFmpeg job, deletes the partial output file if a path was set, and stops
     * the service; each step is guarded against its field not yet being set.
     */
    public void cancelEncoding() {
        if (ffmpegRunner != null)
        ffmpegRunner.killRunningProcesses();
        if (outputPath != null) {
            File file = new File(outputPath);
            if (file.exists())
                file.delete();
        }
        stopSelf();
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in onHandleIntent.
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }
}
