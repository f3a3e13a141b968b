/*
 * Holds an image path, its folder name and an image count.
 */
package c.f.a.e.model;

import android.text.TextUtils;

public class ImageData {

    public String folderName;

    public String imagePath;

    public int imageCount = 0;

    @Override
    public String toString() {
        // With a null or empty path it falls back to Object's default string.
        if (TextUtils.isEmpty(this.imagePath)) {
            return super.toString();
        }

        return "ImageData { " +
                "imagePath=" + this.imagePath + "," +
                "folderName=" + this.folderName + "," +
                "imageCount=" + this.imageCount + " }";
    }
}
