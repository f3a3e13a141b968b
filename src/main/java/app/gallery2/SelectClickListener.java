/*
 * Click handler for a remove button in SelectedImageAdapter. It deletes the image at the position
 * captured at bind time from the shared list and passes the removed item to the adapter's
 * clickListener. If the minimum is then reached it shows a warning, and it rebinds the whole grid.
 */
package app.gallery2;

import android.view.View;
import android.widget.Toast;

import c.f.a.e.model.ImageData;

import com.cyvefen.photovideomaker.R;

public class SelectClickListener implements View.OnClickListener {
    public final SelectedImageAdapter adapter;
    public final ImageData image;
    public final int position;

    public SelectClickListener(SelectedImageAdapter adapter, ImageData image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.fromPreview) {
            // Applies only when the activity came from the preview. Removing index 3 lowers minPos
            // to at most 2.
            adapter.app.minPos = Math.min(adapter.app.minPos, Math.max(0, position - 1));
        }

        adapter.app.removeSelectedImage(position);

        if (adapter.clickListener!= null) {
            adapter.clickListener.onItemClick(view, image);
        }

        // This is checked after removal: with enforceMinimum on, going from 4 images to 3 shows
        // the toast.
        if (adapter.isMinimumReached()) {
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.atleast_three_image), Toast.LENGTH_LONG).show();
        }
        adapter.notifyDataSetChanged();
    }
}
