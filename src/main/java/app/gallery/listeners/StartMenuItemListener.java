package app.gallery.listeners;

import b.b.p.p0;

import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

/**
 * Stores the activity and item index; the class body declares no handler methods.
 */
public class StartMenuItemListener implements p0.b_2 {
    private final StartActivity activity;
    private final int index;

    public StartMenuItemListener(StartActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

}
