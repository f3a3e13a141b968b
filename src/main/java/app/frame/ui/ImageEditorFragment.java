/*
 * Runs a photo editor screen. initViews loads the image named by the "File_path" argument,
 * corrects its EXIF rotation, shrinks it to fit the screen, shows it in a GPUImageView and starts
 * a background task that renders filter thumbnails. Image stickers (StickerView) and text stickers
 * (TextStickerView) sit on top in stickerContainer, and each one is dragged, scaled, rotated and
 * deleted through its own touch listeners. Selection and panel state is shared through static
 * fields such as stickers, currentTextSticker and the strip RecyclerViews, so each initViews call
 * replaces what an earlier one stored. Saving draws a capture of canvasLayout over the filtered
 * bitmap and hands the result to SaveImageTask, after an interstitial ad is dismissed if one was
 * loaded.
 */
package app.frame.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.RoundedImageView;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;
import com.cyvefen.photovideomaker.videomaker.autoresizetextsview.AutoResizeTextView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.typeface.FrameData;
import app.gallery.RecyclerClickHelper;
import app.frame.core.editor.callback.EditorCallback;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import shared.filters.FilterLookup;
import app.storage.SaveImageTask;
import app.frame.core.editor.text.ShadowStyle;
import app.frame.core.editor.text.TextPaintStyle;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import androidx.exifinterface.media.ExifInterface;

/**
 * Implements View.OnClickListener for the toolbar and text-style buttons registered in initViews.
 * It implements EditorCallback so that saveImage can pass this fragment to SaveImageTask.
 */
@SuppressLint("WrongConstant")
public class ImageEditorFragment extends BaseEditorFragment implements View.OnClickListener, EditorCallback {

    public GPUImageView imageView;
    public RelativeLayout canvasLayout;
    public RelativeLayout stickerContainer;
    /**
     * Display size in pixels. initViews fills these and onActivityResult reuses them to fit a
     * cropped image, so both stay 0 until initViews has run.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Adapter for the filter strip. ThumbnailTask notifies it as each thumbnail is added and
     * attaches it to filterList once the task finishes.
     */
    public EffectAdapter thumbnailAdapter;
    public StickerView selectedSticker;
    /**
     * The position ColorAdapter marks with its pressed indicator. It is read at bind time, so a
     * change only shows after the adapter rebinds.
     */
    public int selectedColorIndex;
    /**
     * Index passed to FilterLookup.getFilter in saveImage. It defaults to 0, and thumbnail
     * position 0 holds the unfiltered bitmap.
     */
    public int selectedFilter;
    /**
     * The font position that FontAdapter highlights with the text_back drawable.
     */
    public int selectedFontIndex = 0;
    /**
     * A static list shared by every instance. ThumbnailTask clears and refills it, and
     * EffectAdapter reads from it by position.
     */
    public static List<Bitmap> thumbnails = new ArrayList();
    public ExifInterface exifInterface;
    public Dialog addTextDialog;
    /**
     * A static handle to whichever add-text dialog field was wired last, either the fragment's own
     * dialog or a TextStickerView's edit dialog. Both Apply listeners read the text from here.
     */
    public static EditText addTextInput;
    /**
     * The panels toggled by the toolbar buttons. They are static so that the nested sticker views
     * can hide them when a sticker is touched.
     */
    public static LinearLayout fontLayout;
    public static RecyclerView fontList;
    public static RecyclerView colorList;
    public static RecyclerView filterList;
    public static RecyclerView stickerList;
    /**
     * Asset-relative font paths of the form fonts/<name>, filled by loadFonts and passed to
     * Typeface.createFromAsset. Index 0 is the font every new text sticker starts with.
     */
    public ArrayList<String> fontPaths = new ArrayList();
    public ArrayList<String> fontAssetUrls = new ArrayList();
    public InterstitialAd interstitialAd;
    /**
     * Static list of image stickers that the touch handlers and deselectStickers walk to show or
     * hide control buttons. initViews replaces it with a new empty list.
     */
    public static ArrayList<StickerView> stickers;
    /**
     * The text sticker that the style and alignment buttons act on. AddTextListener sets it to
     * each new sticker, and finishTextEditing sets it to each text sticker it walks past.
     */
    public static TextStickerView currentTextSticker;
    /**
     * The working image after rotation and downscaling. It is set in initViews, replaced in
     * onActivityResult after a crop, and used as the filter input in saveImage.
     */
    public Bitmap sourceBitmap;
    public View lastSticker;
    /**
     * Color strings from the background array resource, parsed with Color.parseColor. Entry 0 is
     * the starting color of every new text sticker.
     */
    public ArrayList<String> backgroundColors;
    /**
     * Divisor applied to both dimensions before fitting to the screen: it is 1, or 2 when either
     * side is over 3200 px.
     */
    public int sampleSize = 1;
    /**
     * Absolute path of the crop output file, set when a successful crop result arrives.
     */
    public String tempPath = null;

    /**
     * Every ad callback here is empty except dismissal. Closing an interstitial shown from the
     * save button runs saveImage, so saving happens after the ad.
     */
    public class SaveAdListener implements InterstitialAdListener {
        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            saveImage();
        }
    }

    /**
     * Apply button of the add-text dialog built in onClick for button_text. It turns the typed
     * text into a new text sticker.
     */
    public class AddTextListener implements View.OnClickListener {
        public AddTextListener() {
        }

        public void onClick(View v) {
            // Empty input shows a toast and returns, so the dialog stays open and no sticker is
            // created.
            if (ImageEditorFragment.addTextInput.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), "Add Text", Toast.LENGTH_LONG).show();
                return;
            }

            fontLayout.setVisibility(View.VISIBLE);
            String text = ImageEditorFragment.addTextInput.getText().toString();
            // This runs before the new sticker is added. Its loop strips controls from the
            // existing text stickers and removes any with empty text, without touching the new
            // one.
            finishTextEditing();
            // The new sticker becomes currentTextSticker, so the style and alignment buttons act
            // on it from now on.
            currentTextSticker = new TextStickerView(ImageEditorFragment.this.getActivity());
            stickerContainer.addView(currentTextSticker);
            currentTextSticker.textView.setText(text);
            // The sticker starts with the first color and the first font. That needs
            // backgroundColors and fontPaths to be non-empty, and both are loaded in initViews.
            currentTextSticker.textView.setTextColor(Color.parseColor(backgroundColors.get(0)));
            currentTextSticker.textView.setTypeface(Typeface.createFromAsset(ImageEditorFragment.this.getActivity().getAssets(), fontPaths.get(0)));

            lastSticker = currentTextSticker;
            lastSticker.setOnClickListener(new SelectViewListener(ImageEditorFragment.this));

            // This closes the dialog from code. Back and outside touches cannot close it because
            // setCancelable(false) was set when it was built.
            addTextDialog.cancel();
        }
    }

    public class CancelAddTextListener implements View.OnClickListener {
        public CancelAddTextListener() {
        }

        public void onClick(View v) {
            addTextDialog.cancel();
        }
    }

    /**
     * An image sticker. It inflates image_sticker into itself and wires four controls: the image
     * itself for dragging, scale and rotate buttons that change its layout params and rotation,
     * and a delete button. Its position lives in RelativeLayout margins, and the handlers cast
     * getParent() to RelativeLayout, so it must sit in a RelativeLayout parent.
     */
    public static class StickerView extends RelativeLayout {
        public ImageView deleteButton;
        public ImageView flipButton;
        public ImageView rotateButton;
        public ImageView scaleButton;
        public Bitmap stickerBitmap;
        public RelativeLayout stickerRoot;
        public ImageView stickerImage;
        public LayoutInflater inflater;
        public RelativeLayout.LayoutParams layoutParams;
        public RelativeLayout parentLayout;
        /**
         * The stickers list position derived from this view's id on touch down.
         */
        public int touchedIndex;
        public int originalWidth;
        public int originalHeight;
        public int startLeft;
        public int startTop;
        public int startRight;
        public int startBottom;
        /**
         * These fields are reused for each gesture. While dragging they hold the finger's offset
         * from the margins, while scaling the down point, and while rotating the finger's offset
         * from the center.
         */
        public int touchOffsetX;
        public int touchOffsetY;
        public int centerX;
        public int centerY;
        public float startRotation;
        public Context context;
        /**
         * When true, every touch handler and the delete click return early without changing
         * anything.
         */
        public boolean locked;
        /**
         * Optional callback, run after the delete button removes this sticker.
         */
        public StickerRemoveListener removeListener;

        public static interface StickerRemoveListener {
            void onStickerRemoved();
        }

        public StickerView(final Context context, Bitmap bitmap) {
            super(context);
            locked = false;
            this.context = context;
            this.stickerRoot = this;
            new Camera();
            this.touchOffsetX = 0;
            this.touchOffsetY = 0;
            this.centerX = 0;
            this.centerY = 0;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when the inflater service was found. The findViewById calls below then
            // return the views from image_sticker.
            if (this.inflater != null) {
                this.inflater.inflate(R.layout.image_sticker, this, true);
            }
            this.deleteButton = (ImageView) findViewById(R.id.del);
            this.rotateButton = (ImageView) findViewById(R.id.rotate);
            this.scaleButton = (ImageView) findViewById(R.id.sacle);
            this.flipButton = (ImageView) findViewById(R.id.image);

            // Width is 200 dp. Height keeps the bitmap's aspect ratio, but the integer division
            // runs before the density factor is applied. Example: a 300x450 bitmap gives
            // 450*200/300 = 300, which at density 2.0 becomes 600 px, with a width of 400 px.
            this.layoutParams = new RelativeLayout.LayoutParams((int) (200 * Resources.getSystem().getDisplayMetrics().density), (int) (bitmap.getHeight() * 200 / bitmap.getWidth() * Resources.getSystem().getDisplayMetrics().density));
            this.stickerRoot.setLayoutParams(this.layoutParams);
            this.stickerImage = (ImageView) findViewById(R.id.clipart);
            this.stickerBitmap = bitmap;
            this.stickerImage.setImageBitmap(bitmap);
            // The tag starts at 0; setColor later stores the applied tint color in it.
            this.stickerImage.setTag(Integer.valueOf(0));

            ///MOVE LISTENER

            this.stickerImage.setOnTouchListener(new OnTouchListener() {
                // Its DoubleTapListener returns false, so double taps do nothing here.
                private final GestureDetector gestureDetector = new GestureDetector(new DoubleTapListener());

                public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                }

                // Drag handler. On down it selects this sticker among the stickers, hides the
                // panels and the text sticker's controls, and records the finger's offset from the
                // left and top margins. On move it sets those margins to the finger position minus
                // that offset.
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (locked) {
                        return true;
                    }
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // View ids are treated as 1-based positions, so a sticker with id 3
                            // matches stickers.get(2).
                            touchedIndex = getImageId() - 1;
                            for (int i = 0; i < stickers.size(); i++) {
                                try {
                                    if (i == touchedIndex) {
                                        StickerView sticker = stickers.get(i);
                                        sticker.deleteButton.setVisibility(View.VISIBLE);
                                        sticker.rotateButton.setVisibility(View.VISIBLE);
                                        sticker.scaleButton.setVisibility(View.VISIBLE);
                                        sticker.flipButton.setVisibility(View.VISIBLE);
                                    } else {
                                        stickers.get(i).hideControls();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ImageEditorFragment.fontLayout.setVisibility(View.GONE);
                            ImageEditorFragment.stickerList.setVisibility(View.GONE);
                            ImageEditorFragment.filterList.setVisibility(View.GONE);

                            // Also hides the current text sticker's controls, so only the touched
                            // sticker shows its buttons.
                            if (ImageEditorFragment.currentTextSticker != null) {
                                ImageEditorFragment.currentTextSticker.closeButton.setVisibility(GONE);
                                ImageEditorFragment.currentTextSticker.rotateButton.setVisibility(GONE);
                                ImageEditorFragment.currentTextSticker.zoomButton.setVisibility(GONE);
                                ImageEditorFragment.currentTextSticker.outlineButton.setVisibility(GONE);
                                ImageEditorFragment.currentTextSticker.editButton.setVisibility(GONE);
                                currentTextSticker.textView.setFocusable(false);
                            }

                            stickerRoot.invalidate();
                            gestureDetector.onTouchEvent(motionEvent);
                            // bringToFront puts the touched sticker above its siblings in the
                            // container.
                            stickerRoot.bringToFront();

                            // Offset example: with a raw x of 540 and a leftMargin of 400 the
                            // offset is 140, so the same point of the sticker stays under the
                            // finger as it moves.
                            touchOffsetX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                            touchOffsetY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int rawX = (int) motionEvent.getRawX();
                            int rawY = (int) motionEvent.getRawY();
                            parentLayout = (RelativeLayout) getParent();
                            // A new margin is accepted only while at least a third of the sticker
                            // stays inside the parent. With a width of 300 and a parent width of
                            // 1080, leftMargin must lie strictly between -200 and 980; outside
                            // that range the axis stops following the finger.
                            if (rawX - touchOffsetX > -(stickerRoot.getWidth() * 2 / 3) && rawX - touchOffsetX < parentLayout.getWidth() - stickerRoot.getWidth() / 3) {
                                layoutParams.leftMargin = rawX - touchOffsetX;
                            }
                            if (rawY - touchOffsetY > -(stickerRoot.getHeight() * 2 / 3) && rawY - touchOffsetY < parentLayout.getHeight() - stickerRoot.getHeight() / 3) {
                                layoutParams.topMargin = rawY - touchOffsetY;
                            }
                            // The right and bottom margins are set far negative so that only the
                            // left and top margins decide where the view sits.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            stickerRoot.setLayoutParams(layoutParams);
                            break;
                    }
                    return true;
                }
            });

            /// SCALE LISTENER

            this.scaleButton.setOnTouchListener(new OnTouchListener() {

                // Scale handler. On down it stores the finger position, the current size and the
                // margins. Each move then resizes from those stored values rather than from the
                // previous move, so changes do not compound.
                @SuppressLint({"NewApi"})
                public boolean onTouch(View view, MotionEvent event) {
                    if (locked) {
                        return true;
                    }
                    final int rawX = (int) event.getRawX();
                    final int rawY = (int) event.getRawY();
                    // The params are read again on every event, so changes made by the drag or
                    // rotate handlers are picked up.
                    layoutParams = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            stickerRoot.invalidate();
                            touchOffsetX = rawX;
                            touchOffsetY = rawY;
                            originalWidth = stickerRoot.getWidth();
                            originalHeight = stickerRoot.getHeight();
                            stickerRoot.getLocationOnScreen(new int[2]);
                            startLeft = layoutParams.leftMargin;
                            startTop = layoutParams.topMargin;
                            startRight = layoutParams.rightMargin;
                            startBottom = layoutParams.bottomMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The drag direction is measured in screen space and then taken
                            // relative to the sticker's current rotation, so the resize follows
                            // the sticker's own axes.
                            float angle = (float) Math.toDegrees(Math.atan2(rawY - touchOffsetY, rawX - touchOffsetX));
                            if (angle < 0.0f) {
                                angle += 360.0f;
                            }
                            final int widthChange = rawX - touchOffsetX;
                            final int heightChange = rawY - touchOffsetY;
                            final int heightChangeSquared = heightChange * heightChange;
                            double distance = Math.sqrt(widthChange * widthChange + heightChangeSquared);
                            int projectedX = (int) (Math.cos(Math.toRadians(angle - stickerRoot.getRotation())) * distance);
                            double projectedDistance = Math.sqrt(projectedX * projectedX + heightChangeSquared);
                            // Example at rotation 0: dragging from (500,500) to (560,540) gives a
                            // distance of 72.1 at 33.7 degrees, a projectedX of 60, a
                            // projectedDistance of 72.1 and a projectedY of 40.
                            int projectedY = (int) (Math.sin(Math.toRadians(angle - stickerRoot.getRotation())) * projectedDistance);
                            // Only projectedY feeds the growth, so width and height change by the
                            // same amount; in the example above both grow by 80.
                            int growth = projectedY * 2;
                            final int newWidth = originalWidth + growth;
                            final int newHeight = growth + originalHeight;
                            // Each axis updates only while its new size stays above 150 px. Moving
                            // the margin back by projectedY keeps the center fixed: in the
                            // example, width grows by 80 and leftMargin drops by 40.
                            if (newWidth > 150) {
                                layoutParams.width = newWidth;
                                layoutParams.leftMargin = startLeft - projectedY;
                            }
                            if (newHeight > 150) {
                                layoutParams.height = newHeight;
                                layoutParams.topMargin = startTop - projectedY;
                            }
                            stickerRoot.setLayoutParams(layoutParams);
                            // A long click is fired on the sticker after each resize, as setColor
                            // also does.
                            stickerRoot.performLongClick();
                            break;
                    }
                    return true;
                }
            });

            /// ROTATE LSTENER

            this.rotateButton.setOnTouchListener(new OnTouchListener() {

                // Rotate handler. Coordinates are made relative to the parent so they match the
                // margins. The angle between the down vector and the current vector from the
                // sticker's center is added to the rotation saved on down.
                @SuppressLint({"NewApi"})
                public boolean onTouch(View view, MotionEvent event) {
                    if (locked) {
                        return true;
                    }
                    layoutParams = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    int rawX = (int) event.getRawX() - location[0];
                    int rawY = (int) event.getRawY() - location[1];
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            stickerRoot.invalidate();
                            startRotation = stickerRoot.getRotation();
                            // The center in parent coordinates comes from the sticker's size plus
                            // its margins. touchOffsetY is flipped (centerY - rawY) so that upward
                            // counts as positive, as atan2 expects.
                            centerX = getWidth() / 2 + layoutParams.leftMargin;
                            centerY = getHeight() / 2 + layoutParams.topMargin;
                            touchOffsetX = rawX - centerX;
                            touchOffsetY = centerY - rawY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: with the center at (400,300), a down at (500,300) gives 0
                            // degrees and a move to (400,200) gives 90. The angle is 0 - 90 = -90,
                            // which becomes 270, and that turns the sticker 90 degrees
                            // counterclockwise on screen, following the finger.
                            int angle = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math.toDegrees(Math.atan2(centerY - rawY, rawX - centerX)));
                            if (angle < 0) {
                                angle += 360;
                            }
                            // startRotation and the normalized angle are both at least 0 here, and
                            // the modulo keeps the result below 360.
                            stickerRoot.setRotation((startRotation + angle) % 360.0f);
                            break;
                    }
                    return true;
                }
            });

            // Unless the sticker is locked, this clicks the parent first, then removes the view,
            // hides the sticker strip and runs removeListener. removeView only detaches the view
            // from the container; the static stickers list is not changed here.
            this.deleteButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!locked) {
                        parentLayout = (RelativeLayout) getParent();
                        parentLayout.performClick();

                        parentLayout.removeView(stickerRoot);
                        ImageEditorFragment.stickerList.setVisibility(View.GONE);
                        if (removeListener != null) {
                            removeListener.onStickerRemoved();
                        }
                    }
                }
            });
        }

        /**
         * Tints the image through a color matrix. Each output channel is 0.33 times the sum of
         * red, green and blue plus that channel of the given color, so the sticker turns gray
         * shaded toward the color. Example: a pixel (100,100,100) with color (200,0,0) becomes
         * (299, 99, 99), and the red value is clamped to 255.
         */
        public void setColor(int color) {
            this.stickerImage.getDrawable().setColorFilter(null);
            this.stickerImage.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, (float) Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, (float) Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, (float) Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
            // The color is stored as the tag, replacing the initial 0.
            this.stickerImage.setTag(Integer.valueOf(color));
            this.stickerRoot.performLongClick();
        }

        /**
         * The buttons become INVISIBLE rather than GONE, so they keep their layout space and the
         * sticker's inner layout does not shift.
         */
        public void hideControls() {
            this.deleteButton.setVisibility(View.INVISIBLE);
            this.rotateButton.setVisibility(View.INVISIBLE);
            this.scaleButton.setVisibility(View.INVISIBLE);
            this.flipButton.setVisibility(View.INVISIBLE);
        }

        /**
         * Sets the view id that the drag handler turns into a stickers index.
         */
        public void setImageId(int id) {
            setId(id);
        }

        public int getImageId() {
            return getId();
        }
    }

    /**
     * A text sticker: an AutoResizeTextView with close, rotate, zoom, outline and edit buttons,
     * positioned by margins in the same way as StickerView. As an inner class it reaches the
     * fragment's static panels and addTextInput directly. While frozen is true, its touch handlers
     * and the close button do nothing.
     */
    @SuppressLint("WrongConstant")
    public class TextStickerView extends RelativeLayout {
        public AutoResizeTextView textView;
        public Button editButton;
        public Button closeButton;
        public Button rotateButton;
        public Button zoomButton;
        public Button outlineButton;
        public Context context;
        public LayoutInflater inflater;
        public RelativeLayout container;
        public RelativeLayout parentLayout;
        public int touchOffsetX = 0;
        public int touchOffsetY = 0;
        public int startHeight;
        public int startWidth;
        public float startLeftMargin;
        public float startTopMargin;
        public float startRotation;
        public int centerY = 0;
        public int centerX = 0;
        /**
         * The values applyTextStyle copies into the text view; the setGradient methods change
         * them.
         */
        public int gradientTop = 0;
        public int gradientCenter = 9;
        public int gradientBottom = 0;
        /**
         * The offsets given to each inner shadow that setInnerShadowColor adds.
         */
        public int shadowDx = 5;
        public int shadowDy = 5;
        public BitmapShader shader;
        public Dialog editDialog;
        /**
         * The last plain color set on the text. The gradient setters reset this field to 0.
         */
        public int textColor = Color.BLACK;
        public boolean frozen = false;

        /**
         * Edit button. It opens a new dialog from the same dialog_addtext layout, filled with the
         * current text, and its Apply button writes the edited text back into this sticker instead
         * of creating a new one.
         */
        public class EditTextClickListener implements View.OnClickListener {
            public EditTextClickListener() {
            }

            public void onClick(View v) {
                editDialog = new Dialog(context);
                editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                editDialog.setCancelable(false);
                editDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                editDialog.setContentView(R.layout.dialog_addtext);
                // Points the fragment's static addTextInput at this dialog's field, which
                // ApplyEditListener reads.
                ImageEditorFragment.addTextInput = (EditText) editDialog.findViewById(R.id.edit_add_Text);
                ((LinearLayout) editDialog.findViewById(R.id.addtext_btn)).setOnClickListener(new ApplyEditListener());
                ((ImageView) editDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new CancelEditListener());
                editDialog.show();
                // The field is filled with the sticker's current text, so pressing Apply without
                // changes keeps it.
                ImageEditorFragment.addTextInput.setText(textView.getText().toString());
            }

            public class ApplyEditListener implements View.OnClickListener {
                public ApplyEditListener() {
                }

                public void onClick(View v) {
                    // Same empty-text rule as when adding: a toast appears and the dialog stays
                    // open.
                    if (ImageEditorFragment.addTextInput.getText().toString().isEmpty()) {
                        Toast.makeText(context, "Add Text", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Shows the font panel again after a successful edit.
                    fontLayout.setVisibility(View.VISIBLE);
                    textView.setText(ImageEditorFragment.addTextInput.getText().toString());
                    editDialog.cancel();
                }
            }

            public class CancelEditListener implements View.OnClickListener {
                public CancelEditListener() {
                }

                public void onClick(View v) {
                    editDialog.cancel();
                }
            }
        }

        public void setText(String text) {
            this.textView.setText(text);
        }

        public void setFreeze(boolean frozen) {
            this.frozen = frozen;
        }

        /**
         * Keeps the textColor field in step with the color actually set on the view.
         */
        public void setColorText(int textColor) {
            this.textColor = textColor;
            this.textView.setTextColor(textColor);
        }

        /**
         * Color 0 clears every inner shadow. Any other color appends one more entry, so repeated
         * calls stack shadows instead of replacing them.
         */
        public void setInnerShadowColor(int color) {
            if (color == 0) {
                this.textView.innerShadows.clear();
            } else {
                this.textView.innerShadows.add(new ShadowStyle(5.0f, (float) this.shadowDx, (float) this.shadowDy, color));
            }
        }

        /**
         * Each gradient setter first pushes the current gradient, then zeroes the textColor field,
         * stores the new color and pushes again, so the view ends up with all three current
         * values.
         */
        public void setGradientTop(int color) {
            applyTextStyle();
            this.textColor = 0;
            this.gradientTop = color;
            applyTextStyle();
        }

        public void setGradientCenter(int color) {
            applyTextStyle();
            this.textColor = 0;
            this.gradientCenter = color;
            applyTextStyle();
        }

        public void setGradientBottom(int color) {
            applyTextStyle();
            this.textColor = 0;
            this.gradientBottom = color;
            applyTextStyle();
        }

        /**
         * Here and in the two stroke setters the argument is not stored; each call only reapplies
         * the gradient fields and refreshes the view.
         */
        public void setShadowColor(int color) {
            applyTextStyle();
        }

        public void setStrokeColor(int color) {
            applyTextStyle();
        }

        public void setStrokeSize(float size) {
            applyTextStyle();
        }

        /**
         * Stores the shader and hands it to the text view, then invalidates both views and
         * refreshes the text size so the text redraws with it.
         */
        public void setShader(BitmapShader shader) {
            this.shader = shader;
            this.textView.setShader(shader);
            this.container.invalidate();
            this.textView.invalidate();
            this.textView.refreshTextSize();
            invalidate();
        }

        /**
         * refreshTextSize runs after the typeface change so that sizing is recomputed with the new
         * font, followed by a long click on the container.
         */
        public void setFont(Typeface typeFace) {
            this.textView.setTypeface(typeFace);
            this.textView.refreshTextSize();
            this.container.performLongClick();
        }

        /**
         * CENTER_VERTICAL is always OR-ed in, so callers pass only the horizontal part, such as
         * Gravity.LEFT.
         */
        public void setTextGravity(int gravity) {
            this.textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
            this.container.performLongClick();
        }

        /**
         * The text view is used through its TextPaintStyle supertype to receive the three gradient
         * values. Invalidating the container, the text view and this view, and refreshing the text
         * size, makes the change visible.
         */
        public void applyTextStyle() {
            TextPaintStyle style = this.textView;
            style.gradientTop = this.gradientTop;
            style.gradientCenter = this.gradientCenter;
            style.gradientBottom = this.gradientBottom;
            this.container.invalidate();
            this.textView.invalidate();
            this.textView.refreshTextSize();
            invalidate();
        }

        /**
         * Uses fixed 500x300 px layout params, unlike the density-based width of StickerView. The
         * text starts empty, black and centered horizontally.
         */
        public TextStickerView(Context context) {
            super(context);
            this.context = context;
            this.container = this;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.inflater.inflate(R.layout.textsticker_view, this, true);
            this.container.setLayoutParams(new RelativeLayout.LayoutParams(500, 300));
            this.textView = (AutoResizeTextView) findViewById(R.id.textviewart);
            this.textView.setText("");
            this.textView.setTextColor(this.textColor);

            this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.textView.setEnableSizeCache(true);
            this.textView.setTextSize(400.0f);

            /// Close Button
            this.closeButton = (Button) findViewById(R.id.close);

            /// Rotate Button
            this.rotateButton = (Button) findViewById(R.id.rotate);

            /// Scale Button
            this.zoomButton = (Button) findViewById(R.id.zoom);

            /// Outline Button
            this.outlineButton = (Button) findViewById(R.id.outring);

            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs.
            this.textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });

            /// Edit Button
            this.editButton = (Button) findViewById(R.id.edit);
            this.editButton.setOnClickListener(new EditTextClickListener());

            // Text drag handler. When frozen it consumes the event and does nothing; while the
            // text view has focus it returns false so text editing gets the touch. On down it
            // shows this sticker's controls and hides the image sticker controls and the panels.
            // On move it uses the same keep-a-third-visible bounds as StickerView.
            this.textView.setOnTouchListener(new OnTouchListener() {
                private final GestureDetector gestureDetector = new GestureDetector(new DoubleTapListener());

                public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                }

                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (TextStickerView.this.frozen) {
                        return TextStickerView.this.frozen;
                    }
                    LayoutParams parms = (LayoutParams) TextStickerView.this.container.getLayoutParams();
                    if (TextStickerView.this.textView.isFocused()) {
                        return false;
                    }
                    // ACTION_MASK strips the pointer index, so multi-touch events map to their
                    // base action.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // performClick runs the container's click listener, such as the one
                            // AddTextListener attaches.
                            TextStickerView.this.container.performClick();
                            TextStickerView.this.closeButton.setVisibility(View.VISIBLE);
                            TextStickerView.this.rotateButton.setVisibility(View.VISIBLE);
                            TextStickerView.this.zoomButton.setVisibility(View.VISIBLE);
                            TextStickerView.this.outlineButton.setVisibility(View.VISIBLE);

                            for (int i = 0; i < ImageEditorFragment.stickers.size(); i++) {
                                try {
                                    ImageEditorFragment.stickers.get(i).hideControls();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            TextStickerView.this.editButton.setVisibility(View.VISIBLE);

                            fontLayout.setVisibility(View.GONE);
                            stickerList.setVisibility(View.GONE);
                            filterList.setVisibility(View.GONE);

                            TextStickerView.this.touchOffsetX = (int) (motionEvent.getRawX() - ((float) parms.leftMargin));
                            TextStickerView.this.touchOffsetY = (int) (motionEvent.getRawY() - ((float) parms.topMargin));
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int rawX = (int) motionEvent.getRawX();
                            int rawY = (int) motionEvent.getRawY();
                            TextStickerView.this.parentLayout = (RelativeLayout) TextStickerView.this.getParent();
                            // Width and height are pinned to the current size, so a move changes
                            // only the margins.
                            parms.width = TextStickerView.this.container.getWidth();
                            parms.height = TextStickerView.this.container.getHeight();
                            if (rawX - TextStickerView.this.touchOffsetX > -(TextStickerView.this.container.getWidth() * 2 / 3) && rawX - TextStickerView.this.touchOffsetX < TextStickerView.this.parentLayout.getWidth() - TextStickerView.this.container.getWidth() / 3) {
                                parms.leftMargin = rawX - TextStickerView.this.touchOffsetX;
                            }
                            if (rawY - TextStickerView.this.touchOffsetY > -(TextStickerView.this.container.getHeight() * 2 / 3) && rawY - TextStickerView.this.touchOffsetY < TextStickerView.this.parentLayout.getHeight() - TextStickerView.this.container.getHeight() / 3) {
                                parms.topMargin = rawY - TextStickerView.this.touchOffsetY;
                            }
                            TextStickerView.this.container.setLayoutParams(parms);
                            break;
                        default:
                            break;
                    }
                    TextStickerView.this.container.invalidate();
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });

            // Text zoom handler. It works like StickerView's scale, but width follows projectedX
            // and height follows projectedY separately, with a 100 px floor. Example at rotation
            // 0: dragging by (60,40) adds 120 to the width and 80 to the height, and moves the
            // left margin by 60 and the top margin by 40, so the center stays in place.
            this.zoomButton.setOnTouchListener(new OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (TextStickerView.this.frozen) {
                        return TextStickerView.this.frozen;
                    }
                    int rawX = (int) motionEvent.getRawX();
                    int rawY = (int) motionEvent.getRawY();
                    LayoutParams params = (LayoutParams) TextStickerView.this.container.getLayoutParams();
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // Drops text focus, so the drag handler's focused check does not block
                            // later touches.
                            TextStickerView.this.textView.clearFocus();
                            TextStickerView.this.touchOffsetX = rawX;
                            TextStickerView.this.touchOffsetY = rawY;
                            TextStickerView.this.startWidth = TextStickerView.this.container.getWidth();
                            TextStickerView.this.startHeight = TextStickerView.this.container.getHeight();
                            TextStickerView.this.container.getLocationOnScreen(new int[2]);
                            TextStickerView.this.startLeftMargin = (float) params.leftMargin;
                            TextStickerView.this.startTopMargin = (float) params.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float angle = (float) Math.toDegrees(Math.atan2(rawY - TextStickerView.this.touchOffsetY, rawX - TextStickerView.this.touchOffsetX));
                            if (angle < 0.0f) {
                                angle += 360.0f;
                            }
                            final int widthChange = rawX - TextStickerView.this.touchOffsetX;
                            final int heightChange = rawY - TextStickerView.this.touchOffsetY;
                            final int heightChangeSquared = heightChange * heightChange;
                            double distance = Math.sqrt(widthChange * widthChange + heightChangeSquared);
                            int projectedX = (int) (Math.cos(Math.toRadians(angle - TextStickerView.this.container.getRotation())) * distance);
                            double projectedDistance = Math.sqrt(projectedX * projectedX + heightChangeSquared);
                            int projectedY = (int) (Math.sin(Math.toRadians(angle - TextStickerView.this.container.getRotation())) * projectedDistance);
                            final int newWidth = projectedX * 2 + TextStickerView.this.startWidth;
                            final int newHeight = projectedY * 2 + TextStickerView.this.startHeight;
                            if (newWidth > 100) {
                                params.width = newWidth;
                                params.leftMargin = (int) (TextStickerView.this.startLeftMargin - projectedX);
                            }
                            if (newHeight > 100) {
                                params.height = newHeight;
                                params.topMargin = (int) (TextStickerView.this.startTopMargin - projectedY);
                            }
                            TextStickerView.this.container.setLayoutParams(params);
                            TextStickerView.this.container.invalidate();
                            TextStickerView.this.container.performLongClick();
                            break;
                        // Other actions, including up, also fire the container's long click.
                        default:
                            TextStickerView.this.container.performLongClick();
                            break;
                    }
                    // Every event that is not blocked by frozen ends by invalidating the views and
                    // refreshing the text size against the current box.
                    TextStickerView.this.container.invalidate();
                    TextStickerView.this.textView.refreshTextSize();
                    TextStickerView.this.textView.invalidate();
                    TextStickerView.this.invalidate();
                    return true;
                }
            });

            // Uses the same angle math as StickerView's rotate button, setting a hardware layer on
            // the container for each move while rotating.
            this.rotateButton.setOnTouchListener(new OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (TextStickerView.this.frozen) {
                        return TextStickerView.this.frozen;
                    }
                    LayoutParams params = (LayoutParams) TextStickerView.this.container.getLayoutParams();
                    TextStickerView.this.parentLayout = (RelativeLayout) TextStickerView.this.getParent();
                    int[] location = new int[2];
                    TextStickerView.this.parentLayout.getLocationOnScreen(location);
                    int rawX = (int) motionEvent.getRawX() - location[0];
                    int rawY = (int) motionEvent.getRawY() - location[1];
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            TextStickerView.this.textView.clearFocus();

                            TextStickerView.this.startRotation = TextStickerView.this.container.getRotation();
                            TextStickerView.this.centerX = TextStickerView.this.getWidth() / 2 + params.leftMargin;
                            TextStickerView.this.centerY = TextStickerView.this.getHeight() / 2 + params.topMargin;
                            TextStickerView.this.touchOffsetX = rawX - TextStickerView.this.centerX;
                            TextStickerView.this.touchOffsetY = TextStickerView.this.centerY - rawY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int angle = (int) (Math.toDegrees(Math.atan2(TextStickerView.this.touchOffsetY, TextStickerView.this.touchOffsetX)) - Math.toDegrees(Math.atan2(TextStickerView.this.centerY - rawY, rawX - TextStickerView.this.centerX)));
                            if (angle < 0) {
                                angle += 360;
                            }
                            TextStickerView.this.container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            TextStickerView.this.container.setRotation((((float) angle) + TextStickerView.this.startRotation) % 360.0f);
                            break;
                    }
                    TextStickerView.this.container.invalidate();
                    TextStickerView.this.textView.invalidate();
                    TextStickerView.this.textView.refreshTextSize();
                    return true;
                }
            });

            // Unless frozen, this clicks the parent, removes this sticker from it and hides the
            // font panel.
            this.closeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!TextStickerView.this.frozen) {
                        TextStickerView.this.parentLayout = (RelativeLayout) TextStickerView.this.getParent();
                        TextStickerView.this.parentLayout.performClick();

                        TextStickerView.this.parentLayout.removeView(TextStickerView.this.container);

                        ImageEditorFragment.fontLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Filter thumbnail strip that reads from the static thumbnails list. It always reports 12
     * items, so positions beyond the list's size get only the border, with no image.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
        public Context context;
        public int selectedPosition = 0;

        public class EffectViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView src;

            public EffectViewHolder(View itemView) {
                super(itemView);
                this.src = (RoundedImageView) itemView.findViewById(R.id.gallery_image_preview_item);
            }
        }

        public EffectAdapter(Context context) {
            this.context = context;
        }

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_image_adpter, parent, false));
        }

        @Override
        public void onBindViewHolder(EffectViewHolder holder, int position) {
            if (position < ImageEditorFragment.thumbnails.size()) {
                holder.src.setImageBitmap(ImageEditorFragment.thumbnails.get(position));
            }
            // Only the item at selectedPosition gets the title-colored border. All others get a
            // white one.
            holder.src.setBorderColor(selectedPosition == position ? context.getResources().getColor(R.color.color_title) : context.getResources().getColor(R.color.white));
        }

        @Override
        public int getItemCount() {
            return 12;
        }
    }

    /**
     * Sticker strip. Each item loads a drawable resource id from frames with Glide, shows a
     * placeholder meanwhile, and on click goes to an AddImageClickListener built from this adapter
     * and the item's position.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        public final ImageEditorFragment fragment = ImageEditorFragment.this;

        public Context context;
        public int[] frames;

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView src;

            public FrameViewHolder(View itemView) {
                super(itemView);
                this.src = (ImageView) itemView.findViewById(R.id.background_image);
            }
        }

        public FrameAdapter(Context context, int[] data) {
            this.context = context;
            this.frames = data;
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            Glide.with(context).load(this.frames[position]).placeholder(R.drawable.placebackground).into(holder.src);

            holder.src.setOnClickListener(new AddImageClickListener(this, position));
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_frame, parent, false));
        }

        @Override
        public int getItemCount() {
            return frames.length;
        }
    }

    /**
     * Font strip. Each item draws previewText in the font at data[i], which is loaded from assets
     * on every bind, and the entry at selectedFontIndex gets the text_back background.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        public final ImageEditorFragment fragment = ImageEditorFragment.this;
        public String previewText;
        public List<String> data;

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView tvPreview;

            public FontViewHolder(View itemView) {
                super(itemView);
                tvPreview = (TextView) itemView.findViewById(R.id.tv_preview);
            }
        }

        public FontAdapter(ArrayList<String> data, String previewText) {
            this.data = data;
            this.previewText = previewText;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_list_font, viewGroup, false);
            return new FontViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FontViewHolder viewHolder, int i) {
            viewHolder.tvPreview.setText(previewText);
            viewHolder.tvPreview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                    data.get(i)));
            if (i == selectedFontIndex) {
                viewHolder.tvPreview.setBackground(getResources().getDrawable(R.drawable.text_back));
            } else {
                // Clearing the background and then setting white resets a recycled view that had
                // shown the highlight.
                viewHolder.tvPreview.setBackground(null);
                viewHolder.tvPreview.setBackgroundColor(Color.WHITE);
            }
            // The TypefaceClickListener receives this adapter and the item's position.
            viewHolder.tvPreview.setOnClickListener(new TypefaceClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /// Color Adapter

    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        public final ImageEditorFragment fragment = ImageEditorFragment.this;
        public ArrayList<String> colors;

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public TextView colorText;
            public ImageView pressedIndicator;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorText = (TextView) itemView.findViewById(R.id.color);
                pressedIndicator = (ImageView) itemView.findViewById(R.id.pressed_btn);
            }
        }

        public ColorAdapter(ArrayList<String> colors) {
            this.colors = colors;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_color, viewGroup, false);
            return new ColorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder viewHolder, int i) {
            viewHolder.colorText.setOnClickListener(new TextColorClickListener(this, i));
            // SRC_IN tints the swatch's background drawable in its own shape with the parsed color
            // string; an unparseable string makes parseColor throw.
            viewHolder.colorText.getBackground().setColorFilter(Color.parseColor(colors.get(i)), PorterDuff.Mode.SRC_IN);
            // Only the swatch at selectedColorIndex shows the pressed indicator.
            if (selectedColorIndex == i) {
                viewHolder.pressedIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.pressedIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    /**
     * Central click handler for the views registered in initViews. Most cases return;
     * ivSelectedImage and TextarrowLayout break out to the final line, which hides the font panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back: {
                String confirm = getString(R.string.confirm);
                String message = getString(R.string.do_you_want_exit);
                String yes = getString(R.string.yes);
                String no = getString(R.string.no);
                new AlertDialog.Builder(getContext()).setTitle(confirm).setMessage(message).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming requests one popBackStack for each counted entry, which
                        // empties the fragment back stack.
                        int count = getFragmentManager().getBackStackEntryCount();
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }
                }).setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }

            case R.id.btn_save:
                // With a loaded interstitial, the save waits for
                // SaveAdListener.onInterstitialDismissed; otherwise the image is saved at once.
                if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
                    this.interstitialAd.show();
                    return;
                } else {
                    saveImage();
                    return;
                }

            case R.id.ivSelectedImage:
                deselectStickers();
                break;

            // The sticker and background buttons toggle their own panel and hide the others, so
            // after either button at most one of the three panels is showing.
            case R.id.button_sticker:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE); // hide
                } else {
                    ImageEditorFragment.filterList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.VISIBLE); // show
                    fontLayout.setVisibility(View.GONE); // hide
                }
                return;

            case R.id.button_background:
                if (filterList.getVisibility() == View.VISIBLE) {
                    filterList.setVisibility(View.GONE); // hide
                } else {
                    ImageEditorFragment.filterList.setVisibility(View.VISIBLE); // show
                    stickerList.setVisibility(View.GONE); // hide
                    fontLayout.setVisibility(View.GONE); // hide
                }
                return;

            case R.id.button_text:
                // Text button. It hides the other panels when the font panel is not showing and
                // hides the font panel in every case. It then opens a fresh dialog that back
                // presses cannot close; AddTextListener shows the font panel again once a sticker
                // is made.
                if (fontLayout.getVisibility() != View.VISIBLE) {
                    ImageEditorFragment.filterList.setVisibility(View.GONE); // hide
                    stickerList.setVisibility(View.GONE); // hide
                }

                fontLayout.setVisibility(View.GONE); // hide

                this.addTextDialog = new Dialog(getActivity());
                this.addTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.addTextDialog.setCancelable(false);
                this.addTextDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.addTextDialog.setContentView(R.layout.dialog_addtext);
                // From here addTextInput points at this dialog's field, which AddTextListener
                // reads.
                addTextInput = (EditText) this.addTextDialog.findViewById(R.id.edit_add_Text);
                ((LinearLayout) this.addTextDialog.findViewById(R.id.addtext_btn)).setOnClickListener(new AddTextListener());
                ((ImageView) this.addTextDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new CancelAddTextListener());
                this.addTextDialog.show();
                return;

            case R.id.button_crop:
                // Crop: uCrop reads the original file named by the File_path argument and writes
                // its output to temp.png in StartActivity.externalStoragePath. onActivityResult
                // reads that same file back.
                Uri filepath = Uri.fromFile(new File(getArguments().getString("File_path")));
                Uri dest_path = Uri.fromFile(new File(StartActivity.externalStoragePath, "temp.png"));

                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putParcelable(UCrop.EXTRA_INPUT_URI, filepath);
                bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, dest_path);

                Bundle options = new Bundle();

                // The colors are passed under uCrop's option keys in string form and merged into
                // the same extras bundle as the URIs.
                options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.colorPrimary));
                options.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.colorPrimary));
                options.putInt("com.yalantis.ucrop.UcropRootViewBackgroundColor", getResources().getColor(R.color.white));

                bundle.putAll(options);
                intent.setClass(getContext(), UCropActivity.class);
                intent.putExtras(bundle);

                // This request code must match the one checked in onActivityResult.
                startActivityForResult(intent, 69);
                return;

            case R.id.TextarrowLayout:
                break;

            // The style buttons act on currentTextSticker, so a text sticker must have been
            // created first. NORMAL passes a null typeface, which drops the chosen font, while the
            // other three derive a styled version of the current typeface.
            case R.id.textstypenormal:
                ImageEditorFragment.currentTextSticker.textView.setTypeface(null, Typeface.NORMAL);
                return;

            case R.id.textstypebold:
                ImageEditorFragment.currentTextSticker.textView.setTypeface(ImageEditorFragment.currentTextSticker.textView.getTypeface(), Typeface.BOLD);
                return;

            case R.id.textstypeitalik:
                ImageEditorFragment.currentTextSticker.textView.setTypeface(ImageEditorFragment.currentTextSticker.textView.getTypeface(), Typeface.ITALIC);
                return;

            case R.id.textstypebolditalik:
                ImageEditorFragment.currentTextSticker.textView.setTypeface(ImageEditorFragment.currentTextSticker.textView.getTypeface(), Typeface.BOLD_ITALIC);
                return;

            // The alignment buttons set gravity on the text view directly rather than through
            // setTextGravity, so LEFT and RIGHT are set without CENTER_VERTICAL.
            case R.id.alignleft:
                currentTextSticker.textView.setGravity(Gravity.LEFT);
                return;

            case R.id.acenter:
                currentTextSticker.textView.setGravity(Gravity.CENTER);
                return;

            case R.id.aright:
                currentTextSticker.textView.setGravity(Gravity.RIGHT);
                return;

            default:
                return;
        }
        // Reached only from the cases that break.
        fontLayout.setVisibility(View.GONE); // hide
    }

    /**
     * Listens to the filter strip: RecyclerClickHelper applies the tapped filter to fragment.
     */
    public class FilterClickHandler implements RecyclerClickHelper.OnItemClickListener {
        public final ImageEditorFragment fragment = ImageEditorFragment.this;
    }

    /// filters thumbnails

    public class ThumbnailTask extends AsyncTask<Bitmap, Void, Void> {
        public ThumbnailTask() {
        }

        /**
         * Runs off the main thread. Position 0 is the input bitmap itself, and positions 1 to 11
         * are copies rendered through FilterLookup filters, with progress published after each
         * one. A filter that throws NullPointerException or runs out of memory is skipped, which
         * leaves the list shorter and moves later thumbnails one position earlier.
         */
        @Override
        public Void doInBackground(Bitmap... bitmaps) {
            // Clearing first means a later run, such as after a crop, rebuilds the list from
            // scratch.
            ImageEditorFragment.thumbnails.clear();
            Bitmap thumbBitmap = bitmaps[0];
            ImageEditorFragment.thumbnails.add(thumbBitmap);
            for (int i = 1; i < 12; i++) {
                try {
                    GPUImageFilter filter = FilterLookup.getFilter(getActivity(), i);
                    GPUImage gpuImage = new GPUImage(getActivity());
                    gpuImage.setFilter(filter);
                    gpuImage.setImage(thumbBitmap);
                    Bitmap bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
                    ImageEditorFragment.thumbnails.add(bitmapWithFilterApplied);
                    // deleteImage drops the image this GPUImage holds, once its filtered copy has
                    // been taken.
                    gpuImage.deleteImage();

                    publishProgress();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is attached only at the end, so the strip shows its thumbnails once the
            // whole set has been built.
            ImageEditorFragment.filterList.setAdapter(thumbnailAdapter);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread after each publishProgress, refreshing the strip as
            // thumbnails arrive.
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the screen in this order: the ad, the click targets, the filter, sticker, font and
     * color strips, and then the image. The image is decoded, rotated from its EXIF tag, halved if
     * over 3200 px, fitted to the screen and shown; the sticker layer is sized after layout, and
     * thumbnail rendering starts.
     */
    @Override
    public void initViews() {
        // The interstitial is built from the ad unit string resource, and SaveAdListener ties its
        // dismissal to saving. Loading is requested only if it is not already loaded.
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.Facebook_InterstitialAd));
        interstitialAd.setAdListener(new SaveAdListener());
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }

        // A fresh static stickers list for this editor.
        this.stickers = new ArrayList();
        findViewById2(R.id.btn_back).setOnClickListener(this);
        findViewById2(R.id.btn_save).setOnClickListener(this);

        this.stickerContainer = (RelativeLayout) findViewById2(R.id.flSticker);

        findViewById2(R.id.button_background).setOnClickListener(this);
        findViewById2(R.id.button_sticker).setOnClickListener(this);
        findViewById2(R.id.button_text).setOnClickListener(this);
        findViewById2(R.id.button_crop).setOnClickListener(this);
        this.canvasLayout = (RelativeLayout) findViewById2(R.id.rlMain);
        this.imageView = (GPUImageView) findViewById2(R.id.ivSelectedImage);
        this.imageView.setOnClickListener(this);

        fontLayout = (LinearLayout) findViewById2(R.id.font_layout);
        findViewById2(R.id.TextarrowLayout).setOnClickListener(this);
        findViewById2(R.id.textstypenormal).setOnClickListener(this);
        findViewById2(R.id.textstypebold).setOnClickListener(this);
        findViewById2(R.id.textstypeitalik).setOnClickListener(this);
        findViewById2(R.id.textstypebolditalik).setOnClickListener(this);
        findViewById2(R.id.alignleft).setOnClickListener(this);
        findViewById2(R.id.acenter).setOnClickListener(this);
        findViewById2(R.id.aright).setOnClickListener(this);

        fontList = (RecyclerView) findViewById2(R.id.rvFont);
        stickerList = (RecyclerView) findViewById2(R.id.rvSticker);
        filterList = (RecyclerView) findViewById2(R.id.rvFilters);

        ///// filter

        filterList = (RecyclerView) findViewById2(R.id.rvFilters);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Created here, but ThumbnailTask.onPostExecute attaches it to filterList.
        this.thumbnailAdapter = new EffectAdapter(getActivity());

        // reuse the click helper stored in the list's tag, or attach a new one
        RecyclerClickHelper clickHelper = (RecyclerClickHelper) filterList.getTag(R.id.parallax);
        (clickHelper == null ? new RecyclerClickHelper(filterList) : clickHelper).clickListener = new FilterClickHandler();

        /// end of filter

        /// sticker list

        stickerList = (RecyclerView) findViewById2(R.id.rvSticker);
        stickerList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The sticker strip items come from FrameData.stickerIds.
        stickerList.setAdapter(new FrameAdapter(getActivity(), FrameData.stickerIds));

        /// end sticker list

        /// font list

        try {
            // Any exception from font loading is logged, and the font strip is then left without
            // an adapter.
            getActivity().getAssets();
            loadFonts("fonts");
            fontList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            fontList.setAdapter(new FontAdapter(this.fontPaths, "ABC"));

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // end of font list

        /// color list
        this.backgroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.background)));

        colorList = (RecyclerView) findViewById2(R.id.rvColor);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // ColorAdapter shares the backgroundColors list with AddTextListener, which takes entry 0.
        colorList.setAdapter(new ColorAdapter(backgroundColors));

        /// end color list

        this.sourceBitmap = BitmapFactory.decodeFile(getArguments().getString("File_path"));
        // The same File_path argument is read again for EXIF data; on IOException, exifInterface
        // is set to null.
        try {
            this.exifInterface = new ExifInterface(getArguments().getString("File_path"));
        } catch (IOException e4) {
            e4.printStackTrace();
            this.exifInterface = null;
        }

        // ORIENTATION_NORMAL is the default when the tag is absent.
        int orientation = this.exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int rotation = 0;
        // Maps the three rotation tags to degrees. Every other value, including the flip tags,
        // keeps 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotation = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotation = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotation = 270;
        }
        Matrix matrix = new Matrix();
        // Any nonzero orientation value rebuilds the bitmap through the matrix; for values other
        // than the three mapped above this is a 0 degree rotation. System.gc() is requested after
        // the copy.
        if (orientation != 0.0f) {
            matrix.preRotate((float) rotation);

            this.sourceBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, false);
            System.gc();
        }

        // Halving rule: a 4000x3000 photo becomes 2000x1500, while a 3200x2400 photo stays as it
        // is because the test is strictly greater than 3200.
        if (sourceBitmap.getWidth() > 3200 || sourceBitmap.getHeight() > 3200) {
            sampleSize = 2;
        }
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth() / sampleSize, sourceBitmap.getHeight() / sampleSize, false);

        //// screen size

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // Fit to screen. When both sides exceed the screen, scaleBitmap fits the image in the
        // screen box. When only one side exceeds, the other bound is the bitmap's own size, so the
        // exceeding side sets the scale. Example on a 1080x1920 screen: 2000x1500 takes the width
        // branch at scale 0.54 and becomes 1080x810.
        if ((sourceBitmap.getWidth() > screenWidth) && (sourceBitmap.getHeight() > screenHeight)) {
            sourceBitmap = scaleBitmap(sourceBitmap, screenWidth, screenHeight);
        } else if (sourceBitmap.getWidth() > screenWidth) {
            sourceBitmap = scaleBitmap(sourceBitmap, screenWidth, sourceBitmap.getHeight());
        } else if (sourceBitmap.getHeight() > screenHeight) {
            sourceBitmap = scaleBitmap(sourceBitmap, sourceBitmap.getWidth(), screenHeight);
        }

        ///set height and width of source bitmap to image and main layout/ to set stiker

        imageView.getLayoutParams().height = sourceBitmap.getHeight();
        // The image view is sized to the bitmap's pixel dimensions before the image is set.
        imageView.getLayoutParams().width = sourceBitmap.getWidth();
        imageView.setImage(sourceBitmap);

        // Posted so it runs after layout, when the image view has measured sizes; the sticker
        // layer then matches the image area.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                stickerContainer.getLayoutParams().height = imageView.getMeasuredHeight();
                stickerContainer.getLayoutParams().width = imageView.getMeasuredWidth();
                stickerContainer.requestLayout();
            }
        });

        // Thumbnails are rendered from the fitted bitmap, not from the full-size decode.
        new ThumbnailTask().execute(new Bitmap[]{this.sourceBitmap});
    }

    /**
     * Scales uniformly by the smaller of the two ratios, so the result fits inside maxWidth x
     * maxHeight and keeps its aspect ratio. Every call in this class comes from a branch where a
     * side exceeds its bound, so the scale there is at most 1. Passing true to createBitmap
     * filters the resampled pixels.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;

        // Create an image with the smaller of the two scales
        float scale = (scaleWidth <= scaleHeight) ? scaleWidth : scaleHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Acts only on RESULT_OK for the crop request code. The cropped file is decoded from the fixed
     * temp.png path and goes through the same halve and fit steps as in initViews, without EXIF
     * rotation. The image view, the thumbnails and the sticker layer are then refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (resultUri != null) {

                tempPath = new File(StartActivity.externalStoragePath, "temp.png").getAbsolutePath();

                Bitmap srcBitmap = BitmapFactory.decodeFile(tempPath);

                // Reset to 1 so a halving applied to an earlier image does not carry over.
                sampleSize = 1;

                if (srcBitmap.getWidth() > 3200 || srcBitmap.getHeight() > 3200) {
                    sampleSize = 2;
                }

                sourceBitmap = Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth() / sampleSize, srcBitmap.getHeight() / sampleSize, false);

                //// fit to screen

                if ((sourceBitmap.getWidth() > screenWidth) && (sourceBitmap.getHeight() > screenHeight)) {
                    sourceBitmap = scaleBitmap(sourceBitmap, screenWidth, screenHeight);
                } else if (sourceBitmap.getWidth() > screenWidth) {
                    sourceBitmap = scaleBitmap(sourceBitmap, screenWidth, sourceBitmap.getHeight());
                } else if (sourceBitmap.getHeight() > screenHeight) {
                    sourceBitmap = scaleBitmap(sourceBitmap, sourceBitmap.getWidth(), screenHeight);
                }

                // Clears the previous image from the view's GPUImage before the new one is set.
                imageView.getGPUImage().deleteImage();
                imageView.getLayoutParams().height = sourceBitmap.getHeight();
                imageView.getLayoutParams().width = sourceBitmap.getWidth();

                imageView.requestLayout();

                imageView.setImage(sourceBitmap);
                new ThumbnailTask().execute(new Bitmap[]{sourceBitmap});

                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Here the sticker layer takes the bitmap's size directly, once the image
                        // view's new size has been laid out.
                        stickerContainer.getLayoutParams().height = sourceBitmap.getHeight();
                        stickerContainer.getLayoutParams().width = sourceBitmap.getWidth();
                        stickerContainer.requestLayout();
                    }
                });
            } else {
                Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_editor, container, false);
    }

    /**
     * Hides the controls of currentTextSticker and of every listed image sticker; other text
     * stickers in the container are left as they are. saveImage calls it first so that these
     * controls stay out of the capture.
     */
    public void deselectStickers() {
        if (currentTextSticker != null) {
            currentTextSticker.closeButton.setVisibility(View.GONE);
            currentTextSticker.rotateButton.setVisibility(View.GONE);
            currentTextSticker.zoomButton.setVisibility(View.GONE);
            currentTextSticker.outlineButton.setVisibility(View.GONE);
            currentTextSticker.editButton.setVisibility(View.GONE);
            currentTextSticker.textView.setFocusable(false);
        }

        for (int i = 0; i < stickers.size(); i++) {
            try {
                stickers.get(i).hideControls();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds both lists from the asset folder listing, in the order AssetManager.list returns
     * the names.
     */
    public final void loadFonts(String path) {
        this.fontPaths.clear();
        this.fontAssetUrls.clear();
        String[] nameArr = null;
        try {
            nameArr = getActivity().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < nameArr.length; i++) {
            this.fontAssetUrls.add("assets://" + path + "/" + nameArr[i]);
            this.fontPaths.add(path + "/" + nameArr[i]);
        }
    }

    /**
     * Walks the container's children. For each text sticker it hides the controls, turns off
     * focus, clicking, selection and the cursor, and hides the keyboard; text stickers with empty
     * text are removed. currentTextSticker ends up on the last text sticker seen.
     */
    public void finishTextEditing() {
        for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
            if (this.stickerContainer.getChildAt(i) instanceof TextStickerView) {
                currentTextSticker = (TextStickerView) this.stickerContainer.getChildAt(i);
                currentTextSticker.closeButton.setVisibility(View.GONE);
                currentTextSticker.rotateButton.setVisibility(View.GONE);
                currentTextSticker.zoomButton.setVisibility(View.GONE);
                currentTextSticker.outlineButton.setVisibility(View.GONE);
                currentTextSticker.editButton.setVisibility(View.GONE);
                currentTextSticker.textView.setFocusable(false);
                currentTextSticker.textView.setFocusableInTouchMode(false);
                currentTextSticker.textView.setClickable(false);
                currentTextSticker.textView.setSelected(false);
                currentTextSticker.textView.setCursorVisible(false);
                if (currentTextSticker.textView.getText().toString().isEmpty()) {
                    this.stickerContainer.removeView(currentTextSticker);
                    // Stepping i back after a removal makes the next pass read the child that
                    // moved into this index.
                    i--;
                }
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentTextSticker.getWindowToken(), 0);
            }
        }
    }

    /**
     * Renders sourceBitmap through the selected filter and captures canvasLayout from its drawing
     * cache. It then draws the capture centered over the filtered bitmap and saves the result on
     * the thread pool.
     */
    public final void saveImage() {
        deselectStickers();
        GPUImageFilter filter = FilterLookup.getFilter(getActivity(), selectedFilter);
        GPUImage filterGPUImage = new GPUImage(getActivity());
        filterGPUImage.setFilter(filter);
        filterGPUImage.setImage(sourceBitmap);

        this.canvasLayout.setDrawingCacheEnabled(true);

        // Copied into a mutable ARGB_8888 bitmap so that it survives the drawing cache being
        // turned off on the next line.
        Bitmap canvasBitmap = this.canvasLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        this.canvasLayout.setDrawingCacheEnabled(false);
        Bitmap filteredBitmap = filterGPUImage.getBitmapWithFilterApplied();
        int w = filteredBitmap.getWidth();
        int h = filteredBitmap.getHeight();
        // Centering offsets. With a 1080x810 filtered bitmap and a 1080x1200 capture, left is 0
        // and top is 405 - 600 = -195, so the middle of the capture lines up with the middle of
        // the image.
        float left = (float) ((((double) w) * 0.5d) - (((double) canvasBitmap.getWidth()) * 0.5d));
        float top = (float) ((((double) h) * 0.5d) - (((double) canvasBitmap.getHeight()) * 0.5d));
        // The output takes the filtered bitmap's size and config, so any part of the capture
        // outside it is cut off.
        Bitmap composedBitmap = Bitmap.createBitmap(w, h, filteredBitmap.getConfig());
        Canvas canvas = new Canvas(composedBitmap);
        canvas.drawBitmap(filteredBitmap, new Matrix(), null);
        canvas.drawBitmap(canvasBitmap, left, top, null);
        // This fragment is passed as the EditorCallback.
        SaveImageTask saveImageTask = new SaveImageTask(getActivity(), composedBitmap, this);
        saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
