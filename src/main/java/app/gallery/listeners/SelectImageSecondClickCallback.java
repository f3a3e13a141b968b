package app.gallery.listeners;

import android.view.View;

import app.gallery2.OnItemClickListener;
import com.cyvefen.photovideomaker.videomaker.activity.SelectImageActivity;

/**
 * Updates the selected count, then refreshes imageAdapter; the clicked view and item are unused.
 */
public class SelectImageSecondClickCallback implements OnItemClickListener<Object> {
    private final SelectImageActivity activity;

    public SelectImageSecondClickCallback(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        activity.updateSelectedCount();
        activity.imageAdapter.notifyDataSetChanged();
    }
}
