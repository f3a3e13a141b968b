package app.gallery.listeners;

import android.graphics.Bitmap;

import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class PreviewImageTarget extends c.b.a.q.h.g_2 {
    private final PreviewActivity activity;

    public PreviewImageTarget(PreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the bitmap as the activity background; PreviewSaveRunnable scales it when frameIndex
     * is 100 or -1.
     */
    @Override
    public void b(Object resource, c.b.a.q.i.b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        activity.background = bitmap;
        activity.frameImage.setImageBitmap(bitmap);
    }
}
