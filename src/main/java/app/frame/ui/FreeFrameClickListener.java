/*
 * Applies a bundled frame when its thumbnail is tapped. Glide loads the drawable resource id into
 * PreviewActivity's frameImage, and the id itself is stored in frameIndex, where the online
 * listener writes its own marker instead.
 */
package app.frame.ui;

import android.view.View;

import com.bumptech.glide.Glide;

import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class FreeFrameClickListener implements View.OnClickListener {

    public final FrameFragment.FreeFrameAdapter adapter;
    public final int frameId;

    public FreeFrameClickListener(FrameFragment.FreeFrameAdapter adapter, int frameId) {
        this.adapter = adapter;
        this.frameId = frameId;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity previewActivity = adapter.activity;
        Glide.with(previewActivity).load(frameId).into(previewActivity.frameImage);
        previewActivity.frameIndex = frameId;
    }
}
