/*
 * Receives a Glide bitmap load for PreviewActivity and shows it as the frame image.
 */
package app.gallery.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class PreviewImageTarget extends SimpleTarget<Bitmap> {
    private final PreviewActivity activity;

    public PreviewImageTarget(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The bitmap is also stored as background, which PreviewSaveRunnable scales into the frame
        // file.
        activity.background = bitmap;
        activity.frameImage.setImageBitmap(bitmap);
    }
}
