/*
 * Renders the pictures of a transition at a size taken from MyApplication. An animated Frame draws
 * whole frames from the two photos with renderFrame, after applyBackground has chosen the still
 * photo. A mask Frame returns from renderOverlay a black shape that grows from nearly empty to
 * full over frameCount steps. init must run before renderFrame so width and height hold the target
 * size.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cyvefen.photovideomaker.videomaker.MyApplication;

/**
 * The transitions from one photo to the next. An animated frame draws each whole picture itself;
 * the others give a mask whose opaque part cuts the current photo away to show the next one.
 */
public class FrameTheme {

    /**
     * Frames drawn per transition. With its last frame listed 8 more times a transition fills 30
     * entries: the preview's 30 ticks per photo, and ffmpeg reads them at 30 per seconds-per-photo.
     */
    public static int frameCount = 22;

    public static final int FADE = 0;
    public static final int SLIDE = 1;
    public static final int WIPE = 2;
    public static final int CIRCLE = 3;
    public static final int BLINDS = 4;

    /**
     * Zero until init runs; renderFrame sizes its output from these, while renderOverlay takes its
     * size as arguments.
     */
    static int width;
    static int height;

    /** Takes the size of the frames about to be drawn. */
    public static void init() {
        width = MyApplication.screenWidth;
        height = MyApplication.screenHeight;
    }

    public static class Frame {
        public final boolean animated;
        public final int style;
        private Bitmap background;

        public Frame(int style) {
            this.style = style;
            this.animated = style == FADE || style == SLIDE;
        }

        /** Share of the way to the next photo: the last frame shows it whole. */
        private static float share(int frameNumber) {
            // With 22 frames, frame 0 gives 1/22 and frame 21 gives exactly 1, so no frame shows
            // the untouched start and the last one shows the finished transition.
            return (frameNumber + 1f) / frameCount;
        }

        /** The photo that stays in place: the current one fades, the next one is slid over. */
        public void applyBackground(Bitmap current, Bitmap next) {
            background = style == SLIDE ? next : current;
        }

        public Bitmap renderFrame(Bitmap current, Bitmap next, int frameNumber) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawBitmap(background, 0f, 0f, null);
            if (style == SLIDE) {
                // The current photo slides left off the still next photo: at share 0.5 and width
                // 500 it is drawn at x = -250.
                canvas.drawBitmap(current, -share(frameNumber) * width, 0f, null);
            } else {
                Paint paint = new Paint();
                // For fade the next photo's alpha rises over the current one; frame 10 of 22 gives
                // round(255 * 0.5) = 128.
                paint.setAlpha(Math.round(255 * share(frameNumber)));
                canvas.drawBitmap(next, 0f, 0f, paint);
            }
            return frame;
        }

        public Bitmap renderOverlay(int width, int height, int frameNumber) {
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint();
            float share = share(frameNumber);
            if (style == WIPE) {
                canvas.drawRect(0f, 0f, share * width, height, paint);
            } else if (style == CIRCLE) {
                // The radius ends at half the diagonal, so at share 1 the circle reaches the
                // corners.
                canvas.drawCircle(width / 2f, height / 2f, share * (float) Math.hypot(width, height) / 2f, paint);
            } else {
                // Eight bars of equal height each fill downward from their top edge by the same
                // share.
                float bar = height / 8f;
                for (int i = 0; i < 8; i++) {
                    canvas.drawRect(0f, i * bar, width, i * bar + share * bar, paint);
                }
            }
            return mask;
        }
    }
}
