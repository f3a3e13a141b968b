/*
 * Robolectric tests of the photo picker, starting from three Camera photos and two beach photos in
 * the test MediaStore. `openPicker` reaches the picker as a user would, through the start screen's
 * create button and the intent it starts. `pick` opens an album row, waits for each thumbnail to
 * load and then taps it. Picks land in MyApplication.instance.selectedImages, the list the arrange
 * screen reads. The tests cover album sorting, repeated picks, the selected strip, the three-photo
 * minimum and returning picks in add mode.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import static com.cyvefen.photovideomaker.videomaker.activity.PickerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listeners.AlbumFragment;
import app.gallery2.ImageFolderAdapter;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.custom.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageActivityTest {

    @Before
    public void photos() throws Exception {
        start();
        // Two albums, one of them lowercase: ignoring case puts "beach" before "Camera", while
        // plain String order would put "Camera" first because uppercase letters sort lower.
        addPhotos("Camera", 3);
        addPhotos("beach", 2);
    }

    /** Create on the start screen, as the user taps it, opens the picker on the device's albums. */
    private SelectImageActivity openPicker() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ArrayList<View> create = new ArrayList<>();
        // Finds the button by its visible create_video text and clicks the first view that
        // matches.
        start.getWindow().getDecorView().findViewsWithText(create, start.getString(R.string.create_video), View.FIND_VIEWS_WITH_TEXT);
        create.get(0).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, next).setup().get();
        idle();
        return picker;
    }

    /** Opens an album of the albums grid and picks the given photos of it, in order. */
    private AlbumFragment pick(SelectImageActivity picker, int album, int... photos) throws Exception {
        // A tap on the row's clickableView opens the album's AlbumFragment in
        // default_home_screen_panel.
        row(picker.findViewById(R.id.rvAlbum), album).itemView.findViewById(R.id.clickableView).performClick();
        idle();
        AlbumFragment fragment = (AlbumFragment) picker.getSupportFragmentManager().findFragmentById(R.id.default_home_screen_panel);
        for (int photo : photos) {
            // Each value is an adapter position within the album and may repeat; every tap adds
            // one more pick.
            ImageFolderAdapter.ImageViewHolder cell = (ImageFolderAdapter.ImageViewHolder) row(fragment.recyclerView, photo);
            // The tap only comes once the thumbnail has its drawable, or the two-second wait has
            // run out.
            idleUntilLoaded(cell.thumbnail);
            cell.clickArea.performClick();
        }
        idle();
        return fragment;
    }

    /**
     * Reads the text of a view inside one row, after the idle in row.
     */
    private static String label(RecyclerView grid, int position, int id) {
        return ((TextView) row(grid, position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void createShowsTheAlbumsSortedByNameIgnoringCase() {
        SelectImageActivity picker = openPicker();
        RecyclerView albums = picker.findViewById(R.id.rvAlbum);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("beach", label(albums, 0, R.id.textView1));
        assertEquals("Camera", label(albums, 1, R.id.textView1));
        // Row 0's checkbox is expected to be checked even before any album is opened.
        assertTrue(((CheckBox) row(albums, 0).itemView.findViewById(R.id.cbSelect)).isChecked());
        assertEquals("0 selected", ((TextView) picker.findViewById(R.id.tvImageCount)).getText().toString());
        // Tapping the header collapses the sliding panel and turns the drag icon by 180 degrees.
        picker.findViewById(R.id.panel_header).performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, picker.panel.getPanelState());
        assertEquals(180f, picker.dragIcon.getRotation(), 0f);
    }

    @Test
    public void anAlbumShowsItsPhotosAndEachTapPicksOneMoreTime() throws Exception {
        SelectImageActivity picker = openPicker();
        // Album 1 is Camera after sorting; photo 0 is tapped twice and photo 2 once, giving three
        // picks whose first two are equal.
        AlbumFragment album = pick(picker, 1, 0, 0, 2);
        assertEquals("Camera", ((TextView) album.getView().findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, album.adapter.getItemCount());
        ArrayList<?> picks = MyApplication.instance.selectedImages;
        assertEquals(3, picks.size());
        assertEquals(picks.get(0), picks.get(1));
        // Photo 0, picked twice, is labelled "02"; photo 1 was never picked and stays blank.
        assertEquals("02", label(album.recyclerView, 0, R.id.textView1));
        assertEquals("", label(album.recyclerView, 1, R.id.textView1));
        assertEquals("3 selected", ((TextView) picker.findViewById(R.id.tvImageCount)).getText().toString());
        RecyclerView strip = picker.findViewById(R.id.rvSelectedImage);
        assertEquals(View.VISIBLE, row(strip, 2).itemView.getVisibility());
        // With three picks, strip position 3 still has a row, but it is invisible.
        assertEquals(View.INVISIBLE, row(strip, 3).itemView.getVisibility());

        // Back while an album is open removes the album fragment.
        picker.onBackPressed();
        idle();
        assertNull(picker.getSupportFragmentManager().findFragmentById(R.id.default_home_screen_panel));
    }

    @Test
    public void theStripRemovesPicksDownToTheLastOne() throws Exception {
        SelectImageActivity picker = openPicker();
        // Two Camera picks; each remove tap on strip row 0 drops one, down to an empty list and
        // blank labels.
        AlbumFragment album = pick(picker, 1, 0, 1);
        RecyclerView strip = picker.findViewById(R.id.rvSelectedImage);
        row(strip, 0).itemView.findViewById(R.id.ivRemove).performClick();
        assertEquals(1, MyApplication.instance.selectedImages.size());
        row(strip, 0).itemView.findViewById(R.id.ivRemove).performClick();
        assertTrue(MyApplication.instance.selectedImages.isEmpty());
        assertEquals("", label(album.recyclerView, 0, R.id.textView1));
        assertEquals("", label(album.recyclerView, 1, R.id.textView1));
        assertEquals("0 selected", ((TextView) picker.findViewById(R.id.tvImageCount)).getText().toString());
    }

    @Test
    public void doneWantsThreePhotosThenOpensTheArrangeScreen() throws Exception {
        SelectImageActivity picker = openPicker();
        // Album 0 is beach; two picks are below the minimum, so Done only shows a toast and starts
        // nothing.
        pick(picker, 0, 0, 1);
        shadowOf(picker).clickMenuItem(R.id.item_done);
        assertEquals(picker.getString(R.string.atleast_three_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Picking beach photo 1 again makes three picks, and Done then opens the arrange screen
        // with them.
        pick(picker, 0, 1);
        shadowOf(picker).clickMenuItem(R.id.item_done);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageArrageActivity.class.getName(), next.getComponent().getClassName());
        ImageArrageActivity arrange = Robolectric.buildActivity(ImageArrageActivity.class, next).setup().get();
        assertEquals(3, arrange.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void openedToAddPhotosDoneReturnsThem() throws Exception {
        // Qualified because the class's own pick hides the static import. Three Camera photos are
        // already picked, and the ACTION_SEND extra opens the picker in add mode; one more tap
        // gives four, and Done returns RESULT_OK and finishes.
        PickerFixture.pick("Camera", 3);
        Intent add = new Intent(MyApplication.instance, SelectImageActivity.class).putExtra(Intent.ACTION_SEND, true);
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, add).setup().get();
        pick(picker, 0, 1);
        assertEquals(4, MyApplication.instance.selectedImages.size());
        shadowOf(picker).clickMenuItem(R.id.item_done);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
