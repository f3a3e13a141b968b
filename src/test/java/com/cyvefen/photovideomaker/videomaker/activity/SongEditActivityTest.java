/*
 * Drives SongEditActivity under Robolectric, using a MediaStore faked by TestMediaStore and real
 * audio files that ffmpeg writes into the external Music folder. The helpers build on one another.
 * tone makes a five-second 440 Hz file, song also lists it in MediaStore with the length
 * TestMediaDecoder reads, open builds the screen and waits for it to load, and playing adds one
 * song and taps it. The tests then work the screen through the main looper, idling it after taps,
 * drags and queries so that posted work and the player's progress run. ffmpeg must be on the path,
 * since run fails the test on any nonzero exit.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.TestMediaDecoder;
import com.cyvefen.photovideomaker.TestMediaStore;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.view.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static com.cyvefen.photovideomaker.videomaker.activity.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongEditActivityTest {
    /**
     * The Music folder under external storage, made again by setUp before each test; every tone
     * and song is written into it.
     */
    private File music;

    @Before
    public void setUp() {
        // The fake MediaStore is started first, because song adds its rows there and the activity
        // reads the list from it.
        TestMediaStore.start();
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        // tone writes straight into this folder, and ffmpeg does not create missing output
        // folders.
        music.mkdirs();
    }

    private static void run(String... command) throws Exception {
        // Standard error is merged into standard output and both go to /dev/null, so a full output
        // pipe can't stall waitFor. Any exit code but 0 fails the test.
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start().waitFor());
    }

    /** The file's length in ms as the device's decoder reads it. */
    private static int probe(String path) throws Exception {
        // Only the first field of the decoder's result is used.
        return Integer.parseInt(TestMediaDecoder.probe(path)[0]);
    }

    /** A sine tone with its title, made by ffmpeg and stored in Music. */
    private String tone(String name, String title) throws Exception {
        String path = new File(music, name).getPath();
        // -y overwrites an existing file instead of prompting. The lavfi sine source gives a 440
        // Hz tone of exactly 5 s, which is the 5000 ms later tests expect. ffmpeg picks the
        // container from the name's extension (mp3, flac or mka).
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=5", "-metadata", "title=" + title, path);
        return path;
    }

    /** A song of its own: a tone listed in MediaStore. */
    private String song(String name, String title) throws Exception {
        String path = tone(name, title);
        // The duration column holds the decoder's own reading of the file, so the list, the seek
        // bar's end and probe all agree on the song's length.
        TestMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data", path, "title", title, "is_music", 1, "duration", probe(path));
        return path;
    }

    private static SongEditActivity open() throws Exception {
        SongEditActivity activity = Robolectric.buildActivity(SongEditActivity.class).setup().get();
        // Loading is asynchronous: it is done once the adapter exists or, for an empty library,
        // once the no-audio text is shown. waitFor comes from PreviewActivityTest.
        waitFor(() -> activity.musicAdapter != null || activity.noAudioText.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The screen opened on one song of its own, which is tapped. */
    private SongEditActivity playing(String name) throws Exception {
        song(name, "Morning tone");
        SongEditActivity activity = open();
        tap(activity, 0);
        return activity;
    }

    private static String row(SongEditActivity activity, int i) {
        // Child i matches list position i here because every test has at most two songs and the
        // list starts at the top.
        return ((TextView) activity.songList.getChildAt(i).findViewById(R.id.tv_name_song)).getText().toString();
    }

    private static void tap(SongEditActivity activity, int i) {
        // Idling first lets the list lay out and bind its rows before a child is clicked. Idling
        // afterwards runs whatever the click posted, such as starting the player.
        shadowOf(Looper.getMainLooper()).idle();
        activity.songList.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(SongEditActivity activity) {
        // Icons are compared by the resource id that Robolectric recorded when the drawable was
        // made.
        return shadowOf(activity.playButton.getDrawable()).getCreatedFromResId();
    }

    private static void drag(RangeSeekBar bar, float from, float to) {
        // X positions are in the bar's own pixels, so callers use its padding and width to aim at
        // a thumb. Touches are sent at half the bar's height.
        float y = bar.getHeight() / 2f;
        // Event times 0, 10 and 20 ms make a single down-move-up gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
        // Idling runs the work that the bar's listeners post after the gesture ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSongsAndSearchFiltersThemByTitle() throws Exception {
        song("b.mp3", "Evening tone");
        song("a.mp3", "Morning tone");
        SongEditActivity activity = open();
        RecyclerView list = activity.songList;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Evening tone", row(activity, 0));

        // "MORN" still matches "Morning tone", so the filter ignores case. Passing false updates
        // the query without submitting it.
        activity.searchView.setQuery("MORN", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Morning tone", row(activity, 0));
        // No idle follows here, so clearing the query must restore both rows at once.
        activity.searchView.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyLibraryShowsTheNoMusicMessage() throws Exception {
        SongEditActivity activity = open();
        assertEquals(View.VISIBLE, activity.noAudioText.getVisibility());
        assertEquals(activity.getString(R.string.no_music), ShadowToast.getTextOfLatestToast());
        // With no song loaded, the play button must not create a player.
        activity.playButton.performClick();
        assertEquals(null, activity.mediaPlayer);
    }

    @Test
    public void tapPlaysTheSongAndThePlayButtonPausesAndResumes() throws Exception {
        SongEditActivity activity = playing("a.mp3");
        assertEquals(View.VISIBLE, activity.listContainer.getVisibility());
        assertEquals("Morning tone", activity.songNameText.getText().toString());
        assertEquals(new File(music, "a.mp3").getPath(), activity.sourcePath);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(activity));
        // idleFor moves the looper clock two seconds forward. The shadow player's position follows
        // that clock, so it should read 2000 ms, give or take 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2000, activity.mediaPlayer.getCurrentPosition(), 100);

        activity.playButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(activity));
        activity.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void theRangeSeekBarPicksThePartThatPlays() throws Exception {
        SongEditActivity activity = playing("a.mp3");
        RangeSeekBar bar = activity.rangeSeekBar;
        // The range first covers the whole song, ending at about 5000 ms.
        assertEquals(5000, bar.getSelectedMaxValue().intValue(), 50);

        // The start thumb moved to the middle: playback stops and goes on from the new start.
        drag(bar, bar.getPaddingLeft(), bar.getWidth() / 2f);
        int start = bar.getSelectedMinValue().intValue();
        assertTrue(start > 2000 && start < 3000);
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Play resumes from the new start, not from where playback stood before the drag.
        assertEquals(start, activity.mediaPlayer.getCurrentPosition(), 50);
        // It pauses one second before the end of the range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After that pause, play goes back to the range start rather than continuing from the
        // pause point.
        assertEquals(start, activity.mediaPlayer.getCurrentPosition(), 50);
    }

    @Test
    public void theRangeStaysInTheSongAndMustHoldOneSecond() throws Exception {
        SongEditActivity activity = playing("a.mp3");
        RangeSeekBar bar = activity.rangeSeekBar;
        // Dragging past the left edge clamps the start at 0.
        drag(bar, 0, -100);
        assertEquals(0, bar.getSelectedMinValue().intValue());
        drag(bar, bar.getWidth(), bar.getWidth() + 100);
        int end = bar.getSelectedMaxValue().intValue();
        // Dragging past the right edge clamps the end at the song's length as the decoder reads
        // it.
        assertEquals(probe(activity.sourcePath), end);
        // The start thumb can't pass the end; a range under one second is refused.
        drag(bar, 0, bar.getWidth() + 100);
        assertEquals(end, bar.getSelectedMinValue().intValue());
        assertEquals(activity.getString(R.string.time_fail), ShadowToast.getTextOfLatestToast());
        // Done with such a range only repeats the toast and leaves the screen open.
        activity.addMusicLayout.performClick();
        assertEquals(activity.getString(R.string.time_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnreadableSongIsSkippedForTheNextOne() throws Exception {
        String broken = song("a.mp3", "A broken tone");
        song("b.mp3", "B tone");
        // The file is overwritten after its MediaStore row was added, so the row stays listed but
        // the decoder can't read it.
        Files.write(Paths.get(broken), "not a song".getBytes());
        SongEditActivity activity = open();
        // Tapping the broken first row moves on to the next row, "B tone", and plays it.
        tap(activity, 0);
        assertEquals("B tone", activity.songNameText.getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void anUnreadableLastSongIsTriedAgainOnPlay() throws Exception {
        // With no other song to fall back on, the tap leaves no player. Play then tries the same
        // file again, fails, and still shows the play icon.
        Files.write(Paths.get(song("a.mp3", "A broken tone")), "not a song".getBytes());
        SongEditActivity activity = open();
        tap(activity, 0);
        activity.playButton.performClick();
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(activity));
        assertEquals(null, activity.mediaPlayer);
    }

    @Test
    public void aFileFromAnotherAppIsResolvedAndLoaded() throws Exception {
        SongEditActivity activity = open();
        String path = tone("picked.mp3", "Picked tone");
        activity.findViewById(R.id.tv_other_file).performClick();
        // The pick is started for a result with ACTION_GET_CONTENT. The recorded intent is reused
        // below to send the answers back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A documents-provider URI naming the file that tone wrote; the activity must turn it into
        // that file path.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMusic%2Fpicked.mp3");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, activity.sourcePath);
        assertEquals("Picked tone", activity.songNameText.getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());

        // A file that can't be found is reported and nothing else changes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/99")));
        assertEquals(activity.getString(R.string.msg_need_write_setting_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(path, activity.sourcePath);
    }

    @Test
    public void doneCutsTheRangeAndReturnsItAsTheSlideshowMusic() throws Exception {
        SongEditActivity activity = playing("a.mp3");
        // Start 1000 and end 4000 give a 3000 ms clip, checked below with 100 ms of tolerance.
        activity.rangeSeekBar.setSelectedMinValue(1000);
        activity.rangeSeekBar.setSelectedMaxValue(4000);
        // The clip's expected path; it is also used to find the clip's MediaStore row.
        String clip = Environment.getExternalStorageDirectory() + "/BsSlideShow/.temp_audio/temp1.mp3";
        activity.addMusicLayout.performClick();
        // The cut runs off the main thread, so the test waits until the activity finishes.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3000, probe(clip), 100);
        // The clip becomes the app-wide audio, and its stored duration equals the decoder's
        // reading of the clip.
        assertEquals(clip, MyApplication.instance.audio.path);
        assertEquals(probe(clip), MyApplication.instance.audio.duration);
        // The clip is also inserted into MediaStore, so exactly one row has its path.
        Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{clip}, null);
        assertEquals(1, row.getCount());
    }

    @Test
    public void aFlacSongIsReEncodedIntoTheClip() throws Exception {
        SongEditActivity activity = playing("a.flac");
        // No range was moved, so the clip keeps the whole five seconds of the FLAC tone.
        activity.addMusicLayout.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5000, probe(MyApplication.instance.audio.path), 100);
    }

    @Test
    public void aClipFfmpegCannotCutAsksForAnotherSong() throws Exception {
        // Copying the Vorbis stream of a .mka file into an .mp3 file is refused by ffmpeg.
        SongEditActivity activity = playing("a.mka");
        activity.addMusicLayout.performClick();
        // The progress dialog stays up while ffmpeg runs and is dismissed when it fails.
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.choose_other_file), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A failed cut sets no app audio and leaves the source file in place.
        assertEquals(null, MyApplication.instance.audio);
        assertTrue(new File(music, "a.mka").exists());
    }
}
