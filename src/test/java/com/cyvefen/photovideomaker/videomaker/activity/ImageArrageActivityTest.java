/*
 * Robolectric tests of the arrange screen, each starting from five Camera photos in the test
 * MediaStore with the first four picked. The tests build ImageArrageActivity and drive it through
 * toolbar items, row controls, raw touch events, activity results and a broadcast. `picks` is the
 * live selection list held by MyApplication, so whatever the activity does to the selection shows
 * up in it directly. `order` is a copy taken before the activity opens and is the reference for
 * the expected order. The helpers must run after `idle`, so that rows are laid out before a view
 * is looked up in them.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import static com.cyvefen.photovideomaker.videomaker.activity.PickerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.frame.ui.ImageEditorFragment;
import app.storage.ImageStore;
import c.f.a.e.model.ImageData;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageArrageActivityTest {
    /**
     * The same list object as MyApplication.instance.selectedImages, not a copy, so the assertions
     * see the activity's edits.
     */
    List<ImageData> picks;
    /**
     * Snapshot of the four picks in their picked order; no test changes it except by its own
     * explicit remove.
     */
    List<ImageData> order;

    @Before
    public void photos() throws Exception {
        // Must come before addPhotos: it empties the MediaStore and resets the date counter that
        // orders the photos.
        start();
        addPhotos("Camera", 5);
        // The fifth Camera photo stays unpicked so the add test has one left to return.
        pick("Camera", 4);
        picks = MyApplication.instance.selectedImages;
        order = new ArrayList<>(picks);
    }

    /**
     * A null intent opens the screen normally; the idle after setup lets the RecyclerView lay out
     * its rows before tests search them.
     */
    private ImageArrageActivity open(Intent intent) {
        ImageArrageActivity arrange = Robolectric.buildActivity(ImageArrageActivity.class, intent).setup().get();
        idle();
        return arrange;
    }

    /**
     * Fires the menu item's action straight through the toolbar's menu, without clicking a view.
     */
    private static void tap(ImageArrageActivity arrange, int item) {
        ((Toolbar) arrange.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private static View control(ImageArrageActivity arrange, int position, int id) {
        return row(arrange.recyclerView, position).itemView.findViewById(id);
    }

    @Test
    public void showsThePicksInOrderAndDoneOpensThePreview() {
        ImageArrageActivity arrange = open(null);
        assertEquals(4, arrange.recyclerView.getAdapter().getItemCount());
        // With four picks the remove icon shows; the delete test below expects it hidden once only
        // three remain.
        assertEquals(View.VISIBLE, control(arrange, 3, R.id.ivRemove).getVisibility());
        tap(arrange, R.id.item_done);
        ShadowActivity.IntentForResult preview = shadowOf(arrange).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(9, preview.requestCode);
        // Nothing was moved, so the list handed over for the preview equals the picks in their
        // original order.
        assertEquals(order, MyApplication.instance.images);
    }

    @Test
    public void draggingAHandleMovesThePickInTheSharedList() {
        ImageArrageActivity arrange = open(null);
        RecyclerView grid = arrange.recyclerView;
        View handle = control(arrange, 0, R.id.iv_swipe);
        View target = row(grid, 3).itemView;
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // x and y are the centre of the drag handle in window coordinates; dx and dy are how far
        // row 3 sits from row 0 within the list.
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        float dx = target.getLeft() - row(grid, 0).itemView.getLeft(), dy = target.getTop() - row(grid, 0).itemView.getTop();
        long down = SystemClock.uptimeMillis();
        arrange.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve moves of a tenth of the distance each carry the finger to 1.2 times the distance,
        // past row 3 (step 5 is halfway). Each move is 20 ms later and followed by an idle, so the
        // list can react between moves.
        for (int i = 1; i <= 12; i++) {
            arrange.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle();
        }
        arrange.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x + dx * 1.2f, y + dy * 1.2f, 0));
        idle();
        // The first pick ends up last and the other three shift up by one, e.g. [A, B, C, D]
        // becomes [B, C, D, A].
        assertEquals(order.get(0), picks.get(3));
        assertEquals(order.subList(1, 4), picks.subList(0, 3));
    }

    @Test
    public void theDeleteIconRemovesThatPickUntilThreeAreLeft() {
        ImageArrageActivity arrange = open(null);
        // Removing position 1 out of four leaves three, and the remove icons are then hidden.
        control(arrange, 1, R.id.ivRemove).performClick();
        order.remove(1);
        assertEquals(order, picks);
        assertEquals(3, arrange.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, control(arrange, 0, R.id.ivRemove).getVisibility());
    }

    @Test
    public void addOpensThePickerAndShowsWhatItReturns() {
        ImageArrageActivity arrange = open(null);
        tap(arrange, R.id.item_add);
        ShadowActivity.IntentForResult add = shadowOf(arrange).getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(100, add.requestCode);
        assertTrue(add.intent.hasExtra(Intent.ACTION_SEND));
        // Appending the unpicked fifth photo to the shared list stands in for what the picker
        // would have added; the OK result then makes the grid show five rows.
        picks.add(MyApplication.instance.getImagesByFolder("Camera").get(4));
        shadowOf(arrange).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertEquals(5, arrange.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theEditIconOpensTheEditorOnThatPhoto() {
        ImageArrageActivity arrange = open(null);
        control(arrange, 2, R.id.iv_edit).performClick();
        idle();
        // The editor fragment is looked up by a tag equal to the activity's class name.
        ImageEditorFragment editor = (ImageEditorFragment) arrange.getSupportFragmentManager()
                .findFragmentByTag(ImageArrageActivity.class.getName());
        assertEquals(picks.get(2).imagePath, editor.getArguments().getString("File_path"));
        assertEquals(2, arrange.selectedIndex);
    }

    @Test
    public void anEditedLastPhotoReplacesTheLastPickWhenTheListGotShorter() {
        ImageArrageActivity arrange = open(null);
        // Edits the last row, index 3; the list is then cut to three before the edited image comes
        // back.
        control(arrange, 3, R.id.iv_edit).performClick();
        idle();
        picks.remove(3);
        ImageStore.current = order.get(3);
        // With ImageStore.current holding the edited image, the broadcast makes the activity write
        // it back. Index 3 no longer exists, so it lands at index 2, the new last place.
        arrange.sendBroadcast(new Intent("update_image"));
        idle();
        assertEquals(order.get(3), picks.get(2));
    }

    @Test
    public void openedFromThePreviewDoneReturnsOk() {
        // The ACTION_SEND extra marks the screen as opened from the preview, so Done returns
        // RESULT_OK and finishes instead of starting the preview.
        ImageArrageActivity arrange = open(new Intent().putExtra(Intent.ACTION_SEND, true));
        tap(arrange, R.id.item_done);
        assertEquals(Activity.RESULT_OK, shadowOf(arrange).getResultCode());
        assertTrue(arrange.isFinishing());
    }
}
