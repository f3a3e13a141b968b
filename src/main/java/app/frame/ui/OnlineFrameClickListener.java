/*
 * Applies an online frame when its thumbnail is tapped. The BackgroundInfo's BackgroundURL is
 * loaded by Glide and delivered to a PreviewImageTarget built for the preview activity, and
 * frameIndex is set to the online marker.
 */
package app.frame.ui;

import android.view.View;

import app.gallery.listeners.PreviewImageTarget;

import com.bumptech.glide.Glide;

import com.cyvefen.photovideomaker.BackgroundInfo;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class OnlineFrameClickListener implements View.OnClickListener {

    public final FrameFragment.OnlineFrameAdapter adapter;
    public final BackgroundInfo background;

    public OnlineFrameClickListener(FrameFragment.OnlineFrameAdapter adapter, BackgroundInfo background) {
        this.adapter = adapter;
        this.background = background;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity previewActivity = adapter.activity;
        String backgroundURL = background.BackgroundURL;

        // asBitmap makes Glide decode the download to a Bitmap, which is the resource type handed
        // to the target.
        Glide.with(previewActivity).asBitmap().load(backgroundURL).into(new PreviewImageTarget(previewActivity));
        // 100 marks an online frame; bundled frames store their drawable id
        previewActivity.frameIndex = 100;
    }
}
