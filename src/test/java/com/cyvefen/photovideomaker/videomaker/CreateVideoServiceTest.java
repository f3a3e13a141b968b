/*
 * Exports slideshows to .mp4 using the machine's real ffmpeg and ffprobe, then checks the files,
 * the progress screen and the application state afterwards. Each test starts an empty
 * TestMediaStore and runs the shared photos setup. progressScreen() skips the preview by listing a
 * prepared picture in imagePaths and setting ImageCreatorService.finished. export() starts
 * CreateVideoService from the intent the progress screen queued. Results are checked with
 * ffprobe's stream summary, raw decoded pixels and the MediaStore row the service inserts.
 */
package com.cyvefen.photovideomaker.videomaker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.TestMediaStore;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivityTest;
import com.cyvefen.photovideomaker.videomaker.activity.ProgressActivity;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import app.gallery.AppLog;
import app.gallery.ThemeType;
import c.f.a.e.model.SongInfo;
import ui.typeface.FrameData;

import static com.cyvefen.photovideomaker.videomaker.activity.PreviewActivityTest.run;
import static com.cyvefen.photovideomaker.videomaker.activity.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving the slideshow: the frames, the song and the frame overlay made into an .mp4 by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CreateVideoServiceTest {
    MyApplication app;

    @Before
    public void photos() throws Exception {
        TestMediaStore.start();
        app = PreviewActivityTest.photos();
    }

    File video(String name) {
        // Exports are written to BsSlideShow under external storage.
        return new File(Environment.getExternalStorageDirectory(), "BsSlideShow/" + name);
    }

    static String probe(File file) throws Exception {
        // The compact format prints one line per stream, such as
        // "stream|codec_name=h264|width=360|height=360|duration=...", followed by the format's
        // duration line.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "format=duration:stream=codec_name,width,height,duration", "-of", "compact", file.getPath()).start();
        return new String(ffprobe.getInputStream().readAllBytes());
    }

    /** Starts the video service the progress screen asked for, on the service's own thread. */
    CreateVideoService export(ProgressActivity screen) {
        // The intent must be the next one the screen queued, so anything queued before it has to
        // be consumed first.
        Intent create = shadowOf(screen).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), create.getComponent().getClassName());
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class, create).create().get();
        // onStartCommand is called directly after create(), as the system would call it.
        service.onStartCommand(create, 0, 1);
        return service;
    }

    /** The progress screen of a video whose frames (one picture listed n times) are rendered already. */
    ProgressActivity progressScreen(String name, File frame, int entries) {
        Intent intent = new Intent(app, ProgressActivity.class).putExtra(Intent.EXTRA_TEXT, name);
        ProgressActivity screen = Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
        // Drops the first service the screen starts, so export() reads the one after it.
        shadowOf(screen).getNextStartedService();
        for (int i = 0; i < entries; i++) {
            app.imagePaths.add(frame.getPath());
        }
        // The static finished flag is set here rather than by running the image service.
        ImageCreatorService.finished = true;
        return screen;
    }

    @Test
    public void savesThreePhotosAsAVideoWithTheThemeSongAndTheFrame() throws Exception {
        PreviewActivity preview = PreviewActivityTest.openAndPlay();
        // The theme song's probed duration, in ms.
        assertEquals(4049, app.audio.duration);
        preview.toolbar.getMenu().performIdentifierAction(R.id.item_save, 0);
        preview.fileNameInput.setText("trip");
        // Picks 360p; the frame file checked below is 360 pixels wide.
        preview.tvNormal360p.performClick();
        // The first bundled frame is set directly on the activity before the dialog's next button
        // is pressed.
        preview.frameIndex = FrameData.frameIds[0];
        preview.saveDialog.findViewById(R.id.tv_next).performClick();
        // One second of looper time lets the save path write the frame overlay and start the
        // progress screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(360, PreviewActivityTest.decode(AppLog.frameFile.getPath()).getWidth());
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals("trip.mp4", next.getStringExtra(Intent.EXTRA_TEXT));
        while (shadowOf(app).getNextStartedService() != null) ;

        ProgressActivity screen = Robolectric.buildActivity(ProgressActivity.class, next).setup().get();
        // Renders the frames with ImageCreatorService before the video service is started.
        run(ImageCreatorService.class, shadowOf(screen).getNextStartedService());
        CreateVideoService service = export(screen);
        // The export runs off the main thread; the screen finishing marks its end.
        waitFor(screen::isFinishing);

        String streams = probe(video("trip.mp4"));
        // The video stream comes first, encoded as h264 at 360x360, and an aac audio stream
        // follows.
        assertTrue(streams, streams.startsWith("stream|codec_name=h264|width=360|height=360"));
        assertTrue(streams, streams.contains("codec_name=aac"));
        // (?s) lets .*? cross lines, so this takes the first duration= value, which is the video
        // stream's, as seconds.
        float duration = Float.parseFloat(streams.replaceAll("(?s).*?duration=([0-9.]+).*", "$1"));
        // Expects about 4 s, within a tolerance of 0.1 s.
        assertEquals(2 * 2f, duration, 0.1f);
        // the frame's white border lies over the photos
        Process shot = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "2.5", "-i", video("trip.mp4").getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = shot.getInputStream().readAllBytes();
        // The top-left pixel is near white on all three channels.
        assertTrue((rgb[0] & 0xFF) > 200 && (rgb[1] & 0xFF) > 200 && (rgb[2] & 0xFF) > 200);
        // (180*360+180)*3+2 = 194942 is the blue byte of the pixel at row 180, column 180, the
        // centre of the 360x360 frame.
        assertTrue((rgb[(180 * 360 + 180) * 3 + 2] & 0xFF) > 200);
        assertEquals(100, screen.progressBar.getProgress());
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The service records the export in MediaStore, and TestMediaStore limits the video Uri to
        // rows of media_type 3.
        Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{video("trip.mp4").getPath()}, null);
        assertTrue(row.moveToFirst());
        assertEquals("trip.mp4", row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        assertEquals(4000, row.getLong(row.getColumnIndex(MediaStore.Video.Media.DURATION)));
        assertEquals("chanel_id_create", service.notificationBuilder.build().getChannelId());
        // After the export the selection and audio are cleared and the theme is back to Shine.
        assertTrue(app.selectedImages.isEmpty());
        assertEquals(null, app.audio);
        assertEquals(ThemeType.Shine, app.selectedTheme);
    }

    @Test
    public void afterAnExportWithASongOfOwnTheNextSlideshowHasTheThemeSong() throws Exception {
        PreviewActivity preview = PreviewActivityTest.openAndPlay();
        File own = new File(Environment.getExternalStorageDirectory(), "own.mp3");
        // lavfi's sine source makes a 5 s tone; ffmpeg's output is discarded, and waitFor blocks
        // until the file is written.
        new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=5", own.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        // the song screen hands the user's song back to the preview
        app.setMusic(new SongInfo("own", "me", own.getPath(), 5000));
        // Hands the song back with request code 101, as the song editor's result would.
        preview.onActivityResult(101, Activity.RESULT_OK, null);
        // A null picture and 0 entries add nothing to imagePaths.
        ProgressActivity screen = progressScreen("own.mp4", null, 0);
        export(screen);
        waitFor(screen::isFinishing);
        // The export carries an aac audio track.
        assertTrue(probe(video("own.mp4")).contains("codec_name=aac"));

        PreviewActivityTest.photos();
        PreviewActivityTest.openAndPlay();
        // The new slideshow's audio is the temp copy, not own.mp3.
        assertTrue(app.audio.path.endsWith("/.temp_audio/temp.mp3"));
    }

    @Test
    public void failingFfmpegDeletesTheVideoAndStops() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Text bytes under a .jpg name, so decoding the picture fails during the export.
            out.write("not a picture".getBytes());
        }
        ProgressActivity screen = progressScreen("broken.mp4", broken, 1);
        CreateVideoService service = export(screen);
        waitFor(screen::isFinishing);
        // On failure the output file is deleted, a toast is shown and the service stops itself.
        assertFalse(video("broken.mp4").exists());
        assertEquals(app.getString(R.string.create_video_faild), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void cancelStopsFfmpegAndDeletesThePartialVideo() throws Exception {
        int[] noise = new int[1080 * 1080];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            // OR with 0xFF000000 makes every random pixel opaque; seed 1 gives the same noise on
            // every run.
            noise[i] = random.nextInt() | 0xFF000000;
        }
        File frame = new File(Environment.getExternalStorageDirectory(), "noise.jpg");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            Bitmap.createBitmap(noise, 1080, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 900 entries of a noisy picture make the encode long enough to still be running when
        // cancel is pressed.
        ProgressActivity screen = progressScreen("long.mp4", frame, 900);
        CreateVideoService service = export(screen);
        FFmpeg ffmpeg = FFmpeg.getInstance(app);
        // Cancel is pressed only once ffmpeg has created the file and is running.
        waitFor(() -> video("long.mp4").exists() && ffmpeg.isFFmpegCommandRunning());

        screen.findViewById(R.id.iv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that follows the confirmation before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(ffmpeg.isFFmpegCommandRunning());
        assertFalse(video("long.mp4").exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
