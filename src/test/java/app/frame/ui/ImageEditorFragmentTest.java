/*
 * Robolectric tests drive the photo editor fragment through ImageArrageActivity. setUp writes two
 * blue 300x200 JPEGs to a mounted fake external storage, puts them in the shared selectedImages
 * list and starts the activity. Each test opens the editor by clicking a row's edit icon. Helpers
 * idle the main looper after clicks so posted work runs, and lay lists out at a fixed size so
 * their rows exist. Several checks read static fields of ImageEditorFragment, which are shared by
 * every editor instance.
 */
package app.frame.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.ImageArrageActivity;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.gallery.dialog.LoadingDialog;
import c.f.a.e.model.ImageData;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

import static com.cyvefen.photovideomaker.videomaker.activity.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor as the arrange screen opens it from a photo's edit icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorFragmentTest {

    private ImageArrageActivity activity;
    /**
     * Robolectric's external storage directory; the test photos and the crop's temp.png are
     * written here.
     */
    private final File dir = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        // Permissions and a mounted state are set before the activity is built, so they apply from
        // its first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A static path, so it is set again for every test, with a trailing separator.
        StartActivity.externalStoragePath = dir + File.separator;
        // Shared application state, cleared so each test starts with exactly these two photos.
        MyApplication.instance.selectedImages.clear();
        MyApplication.instance.selectedImages.add(photo("a.jpg", 300, 200, ExifInterface.ORIENTATION_NORMAL));
        MyApplication.instance.selectedImages.add(photo("b.jpg", 300, 200, ExifInterface.ORIENTATION_NORMAL));
        // setup() runs the activity through create, start and resume before the test body.
        activity = Robolectric.buildActivity(ImageArrageActivity.class,
                new Intent().putExtra(Intent.ACTION_SEND, true)).setup().get();
    }

    /**
     * Writes a solid blue w x h JPEG at quality 90, then stamps the given EXIF orientation on the
     * file. It returns slideshow data that points at that file.
     */
    private ImageData photo(String name, int w, int h, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The pixels stay w x h; only this tag tells the editor to turn them.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        ImageData data = new ImageData();
        data.imagePath = file.getAbsolutePath();
        data.imageCount = 1;
        return data;
    }

    /** Taps the edit icon of the row and returns the editor it opens. */
    private ImageEditorFragment openEditor(int row) {
        // Idles first so the list has laid out its rows and the view holder exists.
        idle();
        activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_edit).performClick();
        // Runs the work the click posted, so the editor is attached before it is looked up.
        idle();
        return (ImageEditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.view_add_fragment_edit);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the clicked view after idling, so later checks see the posted results.
     */
    private View click(View root, int id) {
        View view = root.findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    private View item(RecyclerView list, int position) {
        // A fixed 320x100 measure and layout makes RecyclerView bind its first rows; a list never
        // laid out has no view holder, and the lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View view, int action, float x, float y) {
        // Dispatched rather than passed to onTouchEvent, so a touch listener on the view sees the
        // event first.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void opensThePhotoTurnedByItsExifOrientation() throws Exception {
        // Row 1 becomes a 300x200 picture tagged ROTATE_90, so the editor's bitmap must be 200
        // wide and 300 high, with the image view sized to that width.
        MyApplication.instance.selectedImages.set(1, photo("c.jpg", 300, 200, ExifInterface.ORIENTATION_ROTATE_90));
        ImageEditorFragment editor = openEditor(1);
        assertEquals(200, editor.sourceBitmap.getWidth());
        assertEquals(300, editor.sourceBitmap.getHeight());
        assertEquals(200, editor.imageView.getLayoutParams().width);
        // Closes the first editor so the second opens in the same container; row 0, tagged normal,
        // must stay 300x200.
        activity.getSupportFragmentManager().popBackStackImmediate();

        editor = openEditor(0);
        assertEquals(300, editor.sourceBitmap.getWidth());
        assertEquals(200, editor.sourceBitmap.getHeight());
    }

    @Test
    public void backClosesTheEditorWithoutSaving() {
        ImageEditorFragment editor = openEditor(1);
        click(editor.getView(), R.id.btn_back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(MyApplication.instance.selectedImages.get(1).imagePath.endsWith("b.jpg"));
    }

    @Test
    public void tappedFilterIsAppliedToThePhoto() throws Exception {
        ImageEditorFragment editor = openEditor(1);
        click(editor.getView(), R.id.button_background);
        assertEquals(View.VISIBLE, ImageEditorFragment.filterList.getVisibility());
        // The adapter arrives asynchronously, so waitFor polls for it before the thumbnail count
        // is checked.
        waitFor(() -> ImageEditorFragment.filterList.getAdapter() != null);
        assertEquals(12, ImageEditorFragment.thumbnails.size());

        // Position 3 must be recorded as the fragment's selection and the adapter's, and must set
        // the contrast filter on the image view.
        item(ImageEditorFragment.filterList, 3).performClick();
        assertEquals(3, editor.selectedFilter);
        assertEquals(3, editor.thumbnailAdapter.selectedPosition);
        assertTrue(editor.imageView.getFilter() instanceof GPUImageContrastFilter);
    }

    @Test
    public void cropComesBackIntoTheEditor() throws Exception {
        ImageEditorFragment editor = openEditor(1);
        Bitmap before = editor.sourceBitmap;
        click(editor.getView(), R.id.button_crop);
        // The crop screen is started for a result, with the photo's file Uri as its input.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(MyApplication.instance.selectedImages.get(1).imagePath)),
                crop.getParcelableExtra("com.yalantis.ucrop.InputUri"));

        // Running the crop activity with that intent yields its result code and data, which are
        // handed back to the editor as if the user had finished cropping.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        idle();
        // The editor then works from temp.png in the storage directory with a newly loaded bitmap
        // that keeps the 300 px width.
        assertEquals(new File(dir, "temp.png").getAbsolutePath(), editor.tempPath);
        assertNotSame(before, editor.sourceBitmap);
        assertEquals(300, editor.sourceBitmap.getWidth());
    }

    @Test
    public void stickerIsAddedMovedScaledAndRemoved() throws Exception {
        ImageEditorFragment editor = openEditor(1);
        click(editor.getView(), R.id.button_sticker);
        assertEquals(View.VISIBLE, ImageEditorFragment.stickerList.getVisibility());
        item(ImageEditorFragment.stickerList, 0).findViewById(R.id.background_image).performClick();
        // The sticker is added asynchronously, so the test waits for the static list to hold one.
        waitFor(() -> ImageEditorFragment.stickers.size() == 1);
        ImageEditorFragment.StickerView sticker = ImageEditorFragment.stickers.get(0);
        // The first strip item, position 0, carries image id 1.
        assertEquals(1, sticker.getImageId());
        assertEquals(editor.stickerContainer, sticker.getParent());
        idle();

        touch(sticker.stickerImage, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker.stickerImage, MotionEvent.ACTION_MOVE, 150, 120);
        // The drag from (100,100) to (150,120) moves the sticker by the finger's offset: margins
        // of 50 and 20.
        assertEquals(50, sticker.layoutParams.leftMargin);
        assertEquals(20, sticker.layoutParams.topMargin);
        // Idles so getWidth() reports the size after the move, before scaling.
        idle();

        int width = sticker.getWidth();
        touch(sticker.scaleButton, MotionEvent.ACTION_DOWN, 200, 200);
        touch(sticker.scaleButton, MotionEvent.ACTION_MOVE, 200, 240);
        // Dragging the scale handle 40 px down grows both width and height by 80, twice the drag.
        assertEquals(width + 80, sticker.layoutParams.width);
        assertEquals(width + 80, sticker.layoutParams.height);

        sticker.deleteButton.performClick();
        // Delete detaches the sticker from its container.
        assertNull(sticker.getParent());
    }

    @Test
    public void textStickerTakesFontColourStyleAndAlignment() throws Exception {
        ImageEditorFragment editor = openEditor(1);
        click(editor.getView(), R.id.button_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addtext_btn).performClick();
        // An empty text is refused with a toast, and the same dialog is used for the second try.
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_add_Text)).setText("Hello");
        dialog.findViewById(R.id.addtext_btn).performClick();
        idle();
        // A static field that points at the newest text sticker.
        ImageEditorFragment.TextStickerView text = ImageEditorFragment.currentTextSticker;
        assertEquals(editor.stickerContainer, text.getParent());
        assertEquals("Hello", text.textView.getText().toString());
        assertEquals(View.VISIBLE, ImageEditorFragment.fontLayout.getVisibility());

        Typeface first = text.textView.getTypeface();
        item(ImageEditorFragment.fontList, 1).findViewById(R.id.tv_preview).performClick();
        assertEquals(1, editor.selectedFontIndex);
        // Font 1 must change the sticker's typeface from the one it started with.
        assertNotEquals(first, text.textView.getTypeface());

        item(ImageEditorFragment.colorList, 2).findViewById(R.id.color).performClick();
        // Colour item 2 sets the text colour to the parsed value.
        assertEquals(Color.parseColor("#F44336"), text.textView.getCurrentTextColor());

        click(editor.getView(), R.id.textstypebold);
        assertTrue(text.textView.getTypeface().isBold());
        click(editor.getView(), R.id.aright);
        // Only the horizontal bits of the gravity are compared, since vertical gravity may be set
        // as well.
        assertEquals(Gravity.RIGHT, text.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(editor.getView(), R.id.TextarrowLayout);
        // The arrow hides the font panel again.
        assertEquals(View.GONE, ImageEditorFragment.fontLayout.getVisibility());
    }

    @Test
    public void saveReplacesTheEditedPhotoInTheSlideshow() throws Exception {
        ImageData untouched = MyApplication.instance.selectedImages.get(0);
        ImageEditorFragment editor = openEditor(1);
        click(editor.getView(), R.id.button_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_add_Text)).setText("Hello");
        dialog.findViewById(R.id.addtext_btn).performClick();
        idle();
        click(editor.getView(), R.id.btn_save);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Saving shows a LoadingDialog at once and finishes asynchronously.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        // Waits until the editor is popped and row 1 points at a new file; row 0 must remain the
        // very same object.
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0
                && !MyApplication.instance.selectedImages.get(1).imagePath.endsWith("b.jpg"));
        assertTrue(!loading.isShowing());
        assertSame(untouched, MyApplication.instance.selectedImages.get(0));
        File saved = new File(MyApplication.instance.selectedImages.get(1).imagePath);
        // Saved as a JPEG in a folder named ImageEditSlideShow, keeping the photo's 300 px width.
        assertTrue(saved.getParentFile().getName().equals("ImageEditSlideShow") && saved.getName().endsWith(".jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(300, size.outWidth);
        // the text sticker is drawn into the photo
        boolean text = false;
        for (int x = 0; x < 300; x++) {
            // The photo is solid blue, so any pixel on row 100 with blue below 80 can only come
            // from the drawn text.
            text |= Color.blue(photo.getPixel(x, 100)) < 80;
        }
        assertTrue(text);
        // The saved file is also inserted into the media store, with its path in the DATA column
        // of the first insert.
        assertEquals(saved.getPath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
    }

    @Test
    public void editButtonChangesItsOwnTextSticker() {
        ImageEditorFragment editor = openEditor(1);
        ImageEditorFragment.TextStickerView first = null;
        for (String text : new String[]{"One", "Two"}) {
            click(editor.getView(), R.id.button_text);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_add_Text)).setText(text);
            dialog.findViewById(R.id.addtext_btn).performClick();
            // Keeps the first sticker while currentTextSticker moves on to the second.
            first = first == null ? ImageEditorFragment.currentTextSticker : first;
        }
        // The first sticker's own edit button must change only that sticker; currentTextSticker,
        // the second, must still read "Two".
        first.editButton.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_add_Text)).setText("New");
        edit.findViewById(R.id.addtext_btn).performClick();
        assertEquals("New", first.textView.getText().toString());
        assertEquals("Two", ImageEditorFragment.currentTextSticker.textView.getText().toString());
    }

    @Test
    public void saveFailsWhenItsFolderCannotBeMade() throws Exception {
        // a dangling link keeps the folder from being made, as a denied permission would (even for root)
        File file = new File(dir, "file");
        assertTrue(file.createNewFile());
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ImageEditSlideShow").toPath(), new File(file, "folder").toPath());
        ImageEditorFragment editor = openEditor(1);
        click(editor.getView(), R.id.btn_save);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the loading dialog to close. Expects a failure toast, the editor still on the
        // back stack and row 1 unchanged.
        waitFor(() -> !loading.isShowing());
        assertEquals("Saving the image failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(MyApplication.instance.selectedImages.get(1).imagePath.endsWith("b.jpg"));
    }
}
