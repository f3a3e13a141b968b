/*
 * Exercises StartActivity, which lists the videos saved in the BsSlideShow folder, under
 * Robolectric with a fake MediaStore. video writes a 2048-byte file and its MediaStore row. start
 * can grant storage first, then builds the screen and calls idle. idle drains the main looper and
 * lays the video list out at 480 by 800, so rows have view holders. Tests reach rows by adapter
 * position, open their popup menu or dialogs, and check files, MediaStore rows, toasts, broadcasts
 * and started intents. AsyncTasks run inline as soon as they are executed, set in setUp before any
 * screen is built.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.TestMediaStore;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The Play Store link expected from both the rate dialog and the rate button, and at the end
     * of the share text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.cyvefen.photovideomaker";
    /**
     * Granted together by start(true). refuse answers the request with one result per entry, in
     * this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final File folder = new File(Environment.getExternalStorageDirectory(), "BsSlideShow");

    @Before
    public void setUp() {
        // Runnable::run makes AsyncTask work run on the calling thread, so a single looper idle
        // finishes loading the list. It must be set before start builds the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestMediaStore.start();
        folder.mkdirs();
    }

    /** A saved video: its file in BsSlideShow and its MediaStore row (date in seconds, duration in ms). */
    private File video(String title, long added, long duration) throws Exception {
        File file = new File(folder, title + ".mp4");
        // 2048 zero bytes show as "2.00 Kb" (2048 / 1024).
        Files.write(file.toPath(), new byte[2048]);
        // date_added is in seconds and duration in milliseconds. A duration of 0 marks a video the
        // screen treats as unfinished.
        TestMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", file.getPath(), "title", title,
                "date_added", added, "duration", duration, "_size", 2048, "resolution", "640x480");
        return file;
    }

    private int rows() {
        // Counts every video row in the fake store; the delete tests expect 0 once the only video
        // is gone. finally closes the cursor even when an assertion or getCount throws.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static StartActivity start(boolean granted) {
        if (granted) {
            // Granting before the build lets the screen load its list at once. Without the grant
            // it opens the Dexter permission screen instead, which refuse then answers.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(activity);
        return activity;
    }

    private static void idle(StartActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The list field is checked for null before use. It is measured and laid out by hand so
        // that findViewHolderForAdapterPosition finds the first rows.
        if (activity.rvVideoAlbum != null) {
            activity.rvVideoAlbum.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            activity.rvVideoAlbum.layout(0, 0, 480, 800);
        }
    }

    private static View row(StartActivity activity, int position) {
        return activity.rvVideoAlbum.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(StartActivity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    private static View withText(StartActivity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. The
        // first match is taken, and get(0) throws if there is none.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return views.get(0);
    }

    /** Opens the first row's menu and picks an item (0 rename, 1 delete) in the shown popup. */
    private static void menu(StartActivity activity, int item) {
        row(activity, 0).findViewById(R.id.iv_more).performClick();
        ListView list = null;
        // The popup opens in a window of its own, so every root view is searched. list keeps the
        // ListView from the last root that has one, and stays null if none does.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            ListView found = listIn(WindowManagerGlobal.getInstance().getRootView(name));
            list = found != null ? found : list;
        }
        // The item index is passed as both position and id. No view is passed, since the menu's
        // handler needs only the position.
        list.performItemClick(null, item, item);
        idle(activity);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop only runs for a ViewGroup. The search is depth-first and returns the first
        // ListView found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void click(int viewId, StartActivity activity) {
        // Clicks a view in the most recently shown dialog, then idles and lays out the list so the
        // change shows in the rows.
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        idle(activity);
    }

    @Test
    public void listsTheSavedVideosNewestFirst() throws Exception {
        video("old", 1000, 65000);
        video("new", 2000, 5000);
        // A duration of 0 keeps this row out of the list and deletes its file, as the asserts
        // below check.
        File unfinished = video("unfinished", 3000, 0);
        StartActivity activity = start(true);
        assertEquals(2, activity.videoAdapter.getItemCount());
        // Newest first by date_added: "new" (2000) comes above "old" (1000).
        assertEquals("new", text(activity, 0, R.id.name_song));
        assertEquals("old", text(activity, 1, R.id.name_song));
        // 65000 ms shows as 01:05, minutes and seconds.
        assertEquals("01:05", text(activity, 1, R.id.duration));
        assertEquals("640x480  2.00 Kb", text(activity, 1, R.id.tv_size));
        // The date is shown from date_added scaled to milliseconds: 1000 s becomes 1000000 ms.
        assertEquals(DateFormat.format("dd/MM/yyyy HH:mm:ss", 1000000L).toString(), text(activity, 1, R.id.tv_show_resolution));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertFalse(unfinished.exists());
        ViewGroup ads = activity.findViewById(R.id.ad_view_container);
        // The banner's inner container has no children: no ad view is added, because the ad stubs
        // never deliver an ad.
        assertEquals(0, ((ViewGroup) ads.getChildAt(0)).getChildCount());
    }

    @Test
    public void tapPlaysTheVideoThroughTheFileProvider() throws Exception {
        File file = video("clip", 1000, 5000);
        StartActivity activity = start(true);
        row(activity, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The video is shared through the app's FileProvider authority. The read-grant flag lets
        // the player open that content URI.
        assertEquals(FileProvider.getUriForFile(activity, "com.cyvefen.photovideomaker.provider", file), play.getData());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void longPressDeletesOnlyOnYes() throws Exception {
        File file = video("clip", 1000, 5000);
        StartActivity activity = start(true);
        row(activity, 0).performLongClick();
        // No leaves the file. Yes removes the file, its MediaStore row and its adapter item, then
        // shows the delete_success toast.
        click(R.id.btn_no, activity);
        assertTrue(file.exists());
        row(activity, 0).performLongClick();
        click(R.id.btn_yes, activity);
        assertFalse(file.exists());
        assertEquals(0, rows());
        assertEquals(0, activity.videoAdapter.getItemCount());
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRenamesToAFreeAndValidName() throws Exception {
        video("a", 1000, 5000);
        File file = video("b", 2000, 5000);
        StartActivity activity = start(true);
        menu(activity, 0);
        // Each refused name is paired with its toast by index. A lone space counts as empty. "a"
        // is already a video's name. "#" is a forbidden character. Each refusal keeps the dialog
        // open, so the same field is reused.
        String[] refused = {" ", "a", "b#2"};
        int[] reasons = {R.string.please_input_name_video, R.string.video_name_is_exist, R.string.name_file_can_not_contain_character};
        for (int i = 0; i < refused.length; i++) {
            activity.etNewName.setText(refused[i]);
            click(R.id.btn_yes_rename, activity);
            assertEquals(activity.getString(reasons[i]), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(file.exists());
        activity.etNewName.setText("trip");
        click(R.id.btn_yes_rename, activity);
        // A rename moves the file, then updates both the shown name and the stored path.
        assertFalse(file.exists());
        assertTrue(new File(folder, "trip.mp4").exists());
        assertEquals("trip", text(activity, 0, R.id.name_song));
        assertEquals(new File(folder, "trip.mp4").getPath(), activity.videoList.get(0).path);
    }

    @Test
    public void aRenameThatCannotMoveTheFileKeepsTheVideoAsItWas() throws Exception {
        File file = video("b", 2000, 5000);
        // A folder already holds the new name, so the file can't be moved there.
        new File(folder, "trip.mp4").mkdir();
        StartActivity activity = start(true);
        menu(activity, 0);
        activity.etNewName.setText("trip");
        click(R.id.btn_yes_rename, activity);
        // On fail_rename the file, the shown name and the stored path all stay as they were.
        assertEquals(activity.getString(R.string.fail_rename), ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());
        assertEquals("b", text(activity, 0, R.id.name_song));
        assertEquals(file.getPath(), activity.videoList.get(0).path);
    }

    @Test
    public void menuDeletesAfterConfirming() throws Exception {
        File file = video("clip", 1000, 5000);
        StartActivity activity = start(true);
        // Item 1 is delete, which asks the same yes/no question as the long press.
        menu(activity, 1);
        click(R.id.btn_no, activity);
        assertTrue(file.exists());
        menu(activity, 1);
        click(R.id.btn_yes, activity);
        assertFalse(file.exists());
        assertEquals(0, rows());
        // Deleting the last video shows the empty view.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    private static void rate(StartActivity activity, int button) {
        // Back opens a platform AlertDialog, found through ShadowAlertDialog, unlike the appcompat
        // dialog that answer handles.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(activity);
    }

    @Test
    public void backAsksToRateGiveFeedbackOrLeave() {
        StartActivity activity = start(true);
        rate(activity, AlertDialog.BUTTON_POSITIVE);
        // Positive opens the store link and stores false under pref_app_rate. Reading it with a
        // default of true shows the value was written.
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_app_rate", true));
        rate(activity, AlertDialog.BUTTON_NEGATIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Negative opens a chooser around an email intent (message/rfc822), and the screen stays
        // open.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertFalse(activity.isFinishing());
        rate(activity, AlertDialog.BUTTON_NEUTRAL);
        ArrayList<Intent> sent = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        // Neutral sends ACTION_CLOSE as its last broadcast and finishes the screen.
        assertEquals("ACTION_CLOSE", sent.get(sent.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createRateAndShareButtons() {
        StartActivity activity = start(true);
        withText(activity, R.string.create_video).performClick();
        // Create opens SelectImageActivity. Rate and share follow in one test, each read from the
        // next started intent.
        assertEquals(SelectImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        withText(activity, R.string.rate_us).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        withText(activity, R.string.share_app).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    /** Refuses storage access in the Dexter screen that the start screen opened. */
    private static void refuse(StartActivity activity) {
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // DexterActivity is built from the intent the start screen launched. Both entries are
        // answered with -1, which is PackageManager.PERMISSION_DENIED.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        dexter.onRequestPermissionsResult(42, STORAGE, new int[]{-1, -1});
        idle(activity);
    }

    private static void answer(int button, StartActivity activity) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(activity);
    }

    @Test
    public void refusedStorageOffersSettingsOrClosing() {
        StartActivity activity = start(false);
        refuse(activity);
        answer(DialogInterface.BUTTON_POSITIVE, activity);
        // Positive opens this app's details in Settings, started for a result with request code
        // 123.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(123, settings.requestCode);
        // While storage is refused, create only shows the grand_permission toast.
        withText(activity, R.string.create_video).performClick();
        assertEquals(activity.getString(R.string.grand_permission), ShadowToast.getTextOfLatestToast());
        refuse(activity);
        // A second refusal offers the dialog again, and its negative button closes the screen.
        answer(DialogInterface.BUTTON_NEGATIVE, activity);
        assertTrue(activity.isFinishing());
    }
}
