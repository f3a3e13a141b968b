package app.gallery.listeners;

import android.view.View;

import app.gallery2.OnItemClickListener;
import com.cyvefen.photovideomaker.videomaker.activity.SelectImageActivity;

/**
 * Updates the selected count, then refreshes selectedAdapter; the clicked view and item are
 * unused.
 */
public class SelectImageClickCallback implements OnItemClickListener<Object> {
    private final SelectImageActivity activity;

    public SelectImageClickCallback(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        activity.updateSelectedCount();
        activity.selectedAdapter.notifyDataSetChanged();
    }
}
