/*
 * Places the second child as a bottom panel by translating it down in onLayout. Collapsed or
 * anchored, only the height of the panel's first child shows; expanded, all of it does.
 * setPanelState stores the state and requests a layout to move the panel. It then tells each
 * listener a slide offset of 1 when expanded and 0 otherwise, followed by the old and new states.
 */
package com.cyvefen.photovideomaker.videomaker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the main content (first child) and a panel (second child, at the bottom). Collapsed, only
 * the panel's first child (its header) shows; expanded, the whole panel shows.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Called in the order added; a listener added twice is called twice.
     */
    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * Unchanged states are not filtered out, so listeners are notified even when the new state
     * equals the old.
     */
    public void setPanelState(PanelState newState) {
        PanelState previousState = state;
        state = newState;
        requestLayout();
        View panel = getChildAt(1);
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, newState == PanelState.EXPANDED ? 1f : 0f);
            listener.onPanelStateChanged(panel, previousState, newState);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getChildAt(1);
        // Needs two children, the second a ViewGroup holding at least one view.
        View header = ((ViewGroup) panel).getChildAt(0);
        // Example: a 400 px panel with a 60 px header is shifted down 340 px unless expanded.
        panel.setTranslationY(state == PanelState.EXPANDED ? 0 : panel.getHeight() - header.getHeight());
    }
}
