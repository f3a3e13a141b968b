/*
 * Robolectric tests of the preview screen, in a fixed 360×640 dp configuration. `photos` writes
 * three one-colour JPEGs and adds them straight to the application's selected list. `openAndPlay`
 * presses Done on the arrange screen to get the preview intent, builds PreviewActivity and runs
 * the ImageCreatorService it started. It then waits until the service reports finished and the
 * loader is gone. The tests check the rendered frame files by pixel colour, the seek bar, pause
 * and resume, the reset done on back, and the validation of names in the save dialog. The helpers
 * are public and static so other tests can reuse them.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.ImageCreatorService;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.gallery.ThemeType;
import c.f.a.e.model.ImageData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview: rendering and playing the transitions, the seek bar, back and the save dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PreviewActivityTest {
    /**
     * Filled by setUp before each test, with the three photos already selected.
     */
    MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = photos();
    }

    /** Three picked photos of one colour each (red, green, blue). */
    public static MyApplication photos() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photos go into the storage root and straight into selectedImages, bypassing the
        // MediaStore; the list is appended to, not cleared, so calling this twice gives six picks.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            File file = new File(Environment.getExternalStorageDirectory(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            ImageData data = new ImageData();
            data.imagePath = file.getPath();
            app.selectedImages.add(data);
        }
        return app;
    }

    /** Idles the main looper (its clock runs on) until done, for at least a minute. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 3000 rounds: 3000 × 20 ms is 60 s of real time and 3000 × 50 ms is 150 s of
        // looper time. The final assert fails the test if the condition never held.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Runs a started service as the system would, on its own worker thread. */
    public static void run(Class<? extends android.app.Service> service, Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** Opens the preview with the arrange screen's Done, renders its frames and plays until the loader goes. */
    public static PreviewActivity openAndPlay() throws Exception {
        // Built with no intent, so Done starts the preview instead of returning a result.
        ImageArrageActivity arrange = Robolectric.buildActivity(ImageArrageActivity.class).setup().get();
        ((Toolbar) arrange.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_done, 0);
        Intent open = shadowOf(arrange).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        // Cleared before the run so that a true left over from an earlier test cannot end the wait
        // at once.
        ImageCreatorService.finished = false;
        run(ImageCreatorService.class, shadowOf(activity).getNextStartedService());
        waitFor(() -> ImageCreatorService.finished && activity.loaderView.getVisibility() == android.view.View.GONE);
        return activity;
    }

    public static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Rendered frames are expected to be 500 pixels wide; the colour is read at 250, 250.
     */
    static int pixel(String path) throws Exception {
        Bitmap frame = decode(path);
        assertEquals(500, frame.getWidth());
        return frame.getPixel(250, 250);
    }

    @Test
    public void rendersTransitionsAndPlaysThemOnTap() throws Exception {
        PreviewActivity activity = openAndPlay();
        // 2 transitions of 22 frames, the last held 8 more times: 30 ticks each
        assertEquals(60, app.imagePaths.size());
        assertEquals(60, activity.playTimeSeekBar.getMax());
        // Frame 0 is still the red photo, frame 29 (the end of the first transition) is fully
        // green, and frame 59 is blue.
        assertTrue(Color.red(pixel(app.imagePaths.get(0))) > 200);
        int end = pixel(app.imagePaths.get(29));
        assertTrue(Color.green(end) > 200 && Color.red(end) < 40);
        assertTrue(Color.blue(pixel(app.imagePaths.get(59))) > 200);
        // 60 frames at 2 s per 30 frames give 4 s, matching the formula checked on the time label
        // below.
        assertEquals("00:04", activity.tvEndTime.getText().toString());
        assertTrue(activity.playTimeSeekBar.getProgress() > 0);

        // Each tap on video_clicker toggles between paused and playing.
        activity.findViewById(R.id.video_clicker).performClick();
        assertTrue(activity.playback.isPaused);
        // the tick already posted still runs, then the ticker stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int stopped = activity.playTimeSeekBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, activity.playTimeSeekBar.getProgress());
        int frame = activity.currentFrame;
        // The clock shows frame / 30 × 2 seconds, truncated; for example, frame 45 gives 3.0 s,
        // "00:03".
        assertEquals(String.format("00:%02d", (int) (frame / 30f * 2)), activity.tvTime.getText().toString());

        activity.findViewById(R.id.video_clicker).performClick();
        assertFalse(activity.playback.isPaused);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After the second tap playback resumes, and 200 ms later the frame has moved on.
        assertTrue(activity.currentFrame != frame);
    }

    @Test
    public void seekBarShowsTheDraggedFrameWithinTheRenderedOnes() throws Exception {
        PreviewActivity activity = openAndPlay();
        // Pausing keeps the ticker from moving the progress while the test sets it; mediaReady is
        // set by hand before the song's position is checked.
        activity.playback.pausePlayback();
        activity.mediaReady = true;
        SeekBar bar = activity.playTimeSeekBar;
        activity.onStartTrackingTouch(bar);
        bar.setProgress(45);
        // frame 45 is shown and the clock reads frame 46 / 30 x 2 s; the song goes to the same time
        assertEquals(46, activity.currentFrame);
        assertEquals("00:03", activity.tvTime.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // 46 / 30 × 2000 ms = 3066.7 ms, truncated to 3066.
        assertEquals(3066, activity.mediaPlayer.getCurrentPosition());
        // with only the first transition rendered the thumb stops at its end
        app.imagePaths.subList(30, 60).clear();
        bar.setSecondaryProgress(30);
        bar.setProgress(50);
        assertEquals(30, bar.getProgress());
        // Ends the drag started by onStartTrackingTouch above.
        activity.onStopTrackingTouch(bar);
    }

    @Test
    public void playAfterTheSongWasDroppedRunsWithoutSound() throws Exception {
        PreviewActivity activity = openAndPlay();
        // A finished export drops the song; the end of the bar rebuilds the player without one.
        app.audio = null;
        // Waits until playback reaches the end of the bar and pauses by itself.
        waitFor(() -> activity.playback.isPaused);
        activity.findViewById(R.id.video_clicker).performClick();
        assertFalse(activity.playback.isPaused);
    }

    @Test
    public void backAsksAndResetsTheSlideshow() throws Exception {
        PreviewActivity activity = openAndPlay();
        // The theme and the seconds per image are changed first, so the reset done by back can be
        // seen.
        app.selectedTheme = ThemeType.Slide;
        app.setSecondsPerImage(4f);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the preview stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ThemeType.Shine, app.selectedTheme);
        assertEquals(2f, app.secondsPerImage, 0f);
        assertTrue(MyApplication.cancelled);
        assertTrue(app.imagePaths.isEmpty());
    }

    @Test
    public void saveRejectsBadNames() throws Exception {
        // A preview with no intent and no rendered frames: save shows the apply_theme toast
        // instead of the dialog.
        PreviewActivity early = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        early.toolbar.getMenu().performIdentifierAction(R.id.item_save, 0);
        assertEquals(early.getString(R.string.apply_theme), ShadowToast.getTextOfLatestToast());

        PreviewActivity activity = openAndPlay();
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_save, 0);
        assertTrue(activity.saveDialog.isShowing());
        assertTrue(activity.fileNameInput.getText().toString().startsWith("Video_"));
        // An existing BsSlideShow/taken.mp4 makes the name "taken" collide.
        new File(Environment.getExternalStorageDirectory(), "BsSlideShow").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "BsSlideShow/taken.mp4").createNewFile();
        // Each case pairs an input with the name of the string resource expected as a toast:
        // blank, a dot, a colon, an existing file.
        String[][] cases = {{" ", "please_input_name_video"}, {"my.video", "name_file_can_not_contain_character"},
                {"a:b", "name_file_can_not_contain_character"}, {"taken", "video_name_is_exist"}};
        for (String[] name : cases) {
            activity.fileNameInput.setText(name[0]);
            activity.saveDialog.findViewById(R.id.tv_next).performClick();
            // Turns the resource name into its id at runtime.
            int message = activity.getResources().getIdentifier(name[1], "string", activity.getPackageName());
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // Two seconds later, none of the rejected names has closed the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
    }
}
