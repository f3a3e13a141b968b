/*
 * Prepares photos for the slideshow frames. decodeForScreen loads a photo at a reduced size,
 * blurredBackground makes a blurred backdrop from it that fills the area, and fitOnBackground
 * centres the whole photo over that backdrop. toFilePath turns a picked URI's path into a readable
 * file path, or an empty string.
 */
package c.e.b.b.g.a;

/**
 * Static helpers: the slideshow's screen-sized pictures made from photos, and the file path of a
 * picked URI.
 */
public class MediaUtils {
    /** Decodes a photo, halved while it stays at least as large as the frames to render. */
    public static android.graphics.Bitmap decodeForScreen(String imagePath) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // The first pass reads only the size; if the file cannot be opened, outWidth and outHeight
        // stay 0, the loop below never runs and the second decode fails too, returning null.
        options.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.FileInputStream(imagePath)) {
            android.graphics.BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example for a 500x500 target: a 4000x3000 photo steps to 2 (2000x1500) and then 4
        // (1000x750), and stops because 3000/8 = 375 is below 500, so it decodes at about
        // 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= com.cyvefen.photovideomaker.videomaker.MyApplication.screenWidth
                && options.outHeight / (options.inSampleSize * 2) >= com.cyvefen.photovideomaker.videomaker.MyApplication.screenHeight) {
            options.inSampleSize *= 2;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(imagePath)) {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A w x h background from a photo: the photo blurred, filling the whole area. */
    public static android.graphics.Bitmap blurredBackground(android.graphics.Bitmap src, int w, int h) {
        // The larger ratio makes the scaled photo cover w x h, with the overflow cropped evenly on
        // both sides.
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        // Shrinking to a sixteenth and stretching back with bitmap filtering is what blurs it, and
        // Math.max keeps each side at least 1 pixel. A 1000x500 photo for 500x500 gives scale 1
        // and a 63x31 bitmap drawn over (-250, 0, 750, 500).
        android.graphics.Bitmap small = android.graphics.Bitmap.createScaledBitmap(src,
                Math.max(1, Math.round(src.getWidth() * scale / 16)), Math.max(1, Math.round(src.getHeight() * scale / 16)), true);
        android.graphics.Bitmap background = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        float dw = src.getWidth() * scale, dh = src.getHeight() * scale;
        new android.graphics.Canvas(background).drawBitmap(small, null,
                new android.graphics.RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2),
                new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        // Only the small copy is recycled; src stays with the caller.
        small.recycle();
        return background;
    }

    /** A new w x h picture: the background with the whole photo fitted in its middle. */
    public static android.graphics.Bitmap fitOnBackground(android.graphics.Bitmap src, android.graphics.Bitmap background, int w, int h) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(picture);
        canvas.drawBitmap(background, null, new android.graphics.RectF(0, 0, w, h), null);
        // The smaller ratio fits the whole photo: 1000x500 into 500x500 scales by 0.5 to 500x250
        // at (0, 125, 500, 375), leaving background above and below.
        float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
        float dw = src.getWidth() * scale, dh = src.getHeight() * scale;
        canvas.drawBitmap(src, null, new android.graphics.RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2),
                new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        return picture;
    }

    /**
     * The file path of a picked URI's path: a plain path as it is, a document id such as
     * "/document/primary:Music/a.mp3" under external storage, "/document/raw:/x/a.mp3" as "/x/a.mp3";
     * "" when no such file exists.
     */
    public static String toFilePath(String uriPath) {
        if (new java.io.File(uriPath).isFile()) {
            return uriPath;
        }
        // With no colon, indexOf gives -1 and rest is the whole path.
        String rest = uriPath.substring(uriPath.indexOf(':') + 1);
        java.io.File file = rest.startsWith("/") ? new java.io.File(rest)
                : new java.io.File(android.os.Environment.getExternalStorageDirectory(), rest);
        return file.isFile() ? file.getAbsolutePath() : "";
    }
}
