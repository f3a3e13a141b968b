/*
 * Drives the four tabs of a real PreviewActivity under Robolectric on a 360x640 dp screen, using
 * the photos and application state that PreviewActivityTest.photos() prepares before each test.
 * open() builds the activity, runs the main looper and then drains every service start it queued,
 * so each test sees only the services its own clicks start. tab() finds an attached fragment by
 * type and item() finds a laid-out row. The tests click through these and check the application
 * object, the activity's fields and the intents that result.
 */
package app.frame.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvefen.photovideomaker.BackgroundInfo;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.ImageCreatorService;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.ImageArrageActivity;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivityTest;
import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.ThemeType;
import ui.typeface.FrameData;

import static com.cyvefen.photovideomaker.videomaker.activity.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview's four tabs, used through the real PreviewActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PreviewTabsTest {
    /**
     * The application object from the shared setup; tests read its selected theme, image paths and
     * audio, and the services started through its shadow.
     */
    private MyApplication app;

    @Before
    public void photos() throws Exception {
        app = PreviewActivityTest.photos();
    }

    private PreviewActivity open() {
        // setup() takes the activity through create, start, resume and visible, as Robolectric's
        // ActivityController does.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedService() != null) ;
        return activity;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 600 ms and runs every task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static <T> T tab(PreviewActivity activity, Class<T> type) {
        // Only fragments the activity's fragment manager currently holds count, and the first
        // instance of the type is returned. If none is attached, an AssertionError naming the type
        // fails the test.
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for a row that is off screen ends in a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabBarShowsTheFourEditorsInOrder() {
        PreviewActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"THEME", "EDIT", "TIME", "FRAME"};
        Class<?>[] types = {ThemeFragment.class, EditOptionsFragment.class, TimeFragment.class, FrameFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            // Asking the pager's adapter directly checks the mapping from position to fragment
            // type; the tab() call after it checks that an instance of that type is also attached
            // to the activity.
            assertTrue(types[i].isInstance(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
            tab(activity, types[i]);
        }
    }

    @Test
    public void choosingAThemeRerendersWithIt() throws Exception {
        final PreviewActivity activity = open();
        RecyclerView themes = tab(activity, ThemeFragment.class).themeList;
        // There is one row per ThemeType constant, and row 1 is expected to be
        // ThemeType.values()[1].
        assertEquals(ThemeType.values().length, themes.getAdapter().getItemCount());
        // the current theme: nothing is rendered again
        item(themes, 0).findViewById(R.id.clickableView).performClick();
        idle();
        // A null here means clicking the theme already in use started no service.
        assertNull(shadowOf(app).getNextStartedService());

        // Adds a fake frame path so the assertion below can show that switching themes clears
        // frames rendered for the old theme.
        app.imagePaths.add("old-frame.jpg");
        item(themes, 1).findViewById(R.id.clickableView).performClick();
        idle();
        final ThemeType chosen = ThemeType.values()[1];
        assertEquals(chosen, app.selectedTheme);
        assertTrue(app.imagePaths.isEmpty());
        // The choice is persisted under current_theme in the "theme" preferences, which are read
        // back here with mode 0 (private).
        assertEquals(chosen.toString(), app.getSharedPreferences("theme", 0).getString("current_theme", null));
        // The render request goes to ImageCreatorService and carries the theme's name as
        // selected_theme.
        Intent render = shadowOf(app).getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), render.getComponent().getClassName());
        assertEquals(chosen.toString(), render.getStringExtra("selected_theme"));
        // selectedThemeIndex is static, so it keeps its value across activity instances in the
        // same process.
        assertEquals(1, PreviewActivity.selectedThemeIndex);
        assertTrue(((android.widget.CheckBox) item(themes, 1).findViewById(R.id.cbSelect)).isChecked());
        // and the preview plays the theme's song
        final byte[] song = activity.getResources().openRawResource(chosen.getMusicResource()).readAllBytes();
        // Audio is prepared asynchronously, so this polls until app.audio is set and its file
        // holds exactly the bytes of the theme's raw music resource.
        waitFor(() -> app.audio != null && Arrays.equals(song, Files.readAllBytes(new File(app.audio.path).toPath())));
    }

    @Test
    public void editTabOpensArrangeScreenAndSongEditor() {
        PreviewActivity activity = open();
        EditOptionsFragment edit = tab(activity, EditOptionsFragment.class);
        ShadowActivity shadow = shadowOf(activity);

        edit.getView().findViewById(R.id.iv_edit_image).performClick();
        ShadowActivity.IntentForResult photos = shadow.getNextStartedActivityForResult();
        assertEquals(ImageArrageActivity.class.getName(), photos.intent.getComponent().getClassName());
        // The arrange screen is started for result with request code 103 and an ACTION_SEND extra,
        // and preview playback is left paused.
        assertEquals(103, photos.requestCode);
        assertTrue(photos.intent.hasExtra(Intent.ACTION_SEND));
        assertTrue(activity.playback.isPaused);

        edit.getView().findViewById(R.id.iv_edit_music).performClick();
        ShadowActivity.IntentForResult music = shadow.getNextStartedActivityForResult();
        assertEquals(SongEditActivity.class.getName(), music.intent.getComponent().getClassName());
        // The song editor uses request code 101; CreateVideoServiceTest feeds that code back
        // through onActivityResult.
        assertEquals(101, music.requestCode);
    }

    @Test
    public void secondsPerPhotoSetPlaybackAndExportDuration() {
        // Set before open() so the time tab reads 5.0 s when it is built; row index 5 is the row
        // the adapter selects for that value.
        app.setSecondsPerImage(5.0f);
        PreviewActivity activity = open();
        TimeFragment time = tab(activity, TimeFragment.class);
        assertEquals(5, time.timeAdapter.selectedIndex);
        RecyclerView list = time.getView().findViewById(R.id.rv_time);
        // Row 2 is labelled "3.0 " followed by the localized seconds string.
        assertEquals("3.0 " + activity.getString(R.string.second), ((TextView) item(list, 2).findViewById(R.id.tv_time)).getText().toString());

        // One click on the row updates both the activity's secondsPerFrame and the app-wide
        // secondsPerImage, and moves the adapter's selection to that row.
        item(list, 2).performClick();
        assertEquals(3.0f, activity.secondsPerFrame, 0f);
        assertEquals(3.0f, app.secondsPerImage, 0f);
        assertEquals(2, time.timeAdapter.selectedIndex);
        // playback starts over, paused: 3 photos at 3 s each end at 6 s
        assertTrue(activity.playback.isPaused);
        assertEquals(0, activity.currentFrame);
        assertEquals("00:06", activity.tvEndTime.getText().toString());
    }

    @Test
    public void bundledFrameIsLaidOverThePreview() throws Exception {
        final PreviewActivity activity = open();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        idle();
        FrameFragment frames = tab(activity, FrameFragment.class);
        // The bundled list has one row for each entry of FrameData.frameIds.
        assertEquals(FrameData.frameIds.length, frames.freeFrameList.getAdapter().getItemCount());
        item(frames.freeFrameList, 1).performClick();
        // frameIndex holds the value taken from FrameData.frameIds, not the row position.
        assertEquals(FrameData.frameIds[1], activity.frameIndex);
        // The overlay drawable loads asynchronously, so this waits until the frame image view has
        // one.
        waitFor(() -> activity.frameImage.getDrawable() != null);
    }

    @Test
    public void onlineFramesComeByCategoryAndLoadOverThePreview() throws Exception {
        final PreviewActivity activity = open();
        final FrameFragment frames = tab(activity, FrameFragment.class);
        frames.onlineFrameButton.performClick();
        // Switching to online frames shows the online layout and hides the bundled list;
        // categories and their frames then load in the background.
        assertEquals(View.VISIBLE, frames.onlineFrameLayout.getVisibility());
        assertEquals(View.GONE, frames.freeFrameList.getVisibility());
        waitFor(() -> frames.frameList.getAdapter() != null && frames.frameList.getAdapter().getItemCount() > 0);
        // The categories come back in the order Birthday, Love, and the frame list first holds the
        // two backgrounds of the first category.
        assertEquals(List.of("Birthday", "Love"), names(frames));
        assertEquals(List.of("Birthday", "Birthday"), frameCategories(frames));

        // Tapping the second category's tv_preview swaps the frame list to that category's
        // backgrounds.
        item(frames.categoryList, 1).findViewById(R.id.tv_preview).performClick();
        waitFor(() -> frameCategories(frames).equals(List.of("Love", "Love")));

        item(frames.frameList, 0).performClick();
        // An online frame sets frameIndex to 100 rather than to a value from FrameData.frameIds.
        assertEquals(100, activity.frameIndex);
        // The chosen background arrives asynchronously; once activity.background is set, the
        // overlay drawable must already be present.
        waitFor(() -> activity.background != null);
        assertNotNull(activity.frameImage.getDrawable());
    }

    @Test
    public void offlineShowsRetryWhichLoadsTheCategories() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is set before the activity opens, so the frame tab starts on its
        // no-internet layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        PreviewActivity activity = open();
        final FrameFragment frames = tab(activity, FrameFragment.class);
        assertEquals(View.VISIBLE, frames.noInternetLayout.getVisibility());
        assertEquals(View.GONE, frames.categoryLayout.getVisibility());

        // After retry, categories becomes non-null once loading ends, and by then the no-internet
        // layout is hidden again.
        frames.retryButton.performClick();
        waitFor(() -> frames.categories != null);
        assertEquals(View.GONE, frames.noInternetLayout.getVisibility());
        assertEquals(List.of("Birthday", "Love"), names(frames));
    }

    /**
     * Returns the category names in the order FrameFragment.categories holds them.
     */
    private static List<String> names(FrameFragment frames) {
        List<String> names = new ArrayList<>();
        for (com.cyvefen.photovideomaker.CategoryInfo category : frames.categories) names.add(category.getName());
        return names;
    }

    private static List<String> frameCategories(FrameFragment frames) {
        List<String> names = new ArrayList<>();
        // The cast expects frameList's adapter to be an OnlineFrameAdapter, whose backgrounds are
        // the frames currently listed.
        for (BackgroundInfo background : ((FrameFragment.OnlineFrameAdapter) frames.frameList.getAdapter()).backgrounds) {
            names.add(background.getName());
        }
        return names;
    }
}
