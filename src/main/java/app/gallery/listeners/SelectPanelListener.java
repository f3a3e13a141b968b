/*
 * Turns the drag icon of SelectImageActivity's sliding panel to match the panel's state; slide
 * offsets are ignored.
 */
package app.gallery.listeners;

import android.view.View;

import com.cyvefen.photovideomaker.videomaker.activity.SelectImageActivity;
import com.cyvefen.photovideomaker.videomaker.custom.SlidingUpPanelLayout;

public class SelectPanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    private final SelectImageActivity activity;

    public SelectPanelListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // The icon is turned 180 degrees when the panel is collapsed or anchored; every other
        // state sets it back to 0.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.ANCHORED)
            activity.dragIcon.setRotation(180);
        else
            activity.dragIcon.setRotation(0f);
    }
}
