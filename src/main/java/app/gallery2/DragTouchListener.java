/*
 * Starts a drag when the user presses a row's drag handle. On touch down it asks the adapter's
 * itemCallback, which must be an ImageArrageActivity, for its ItemTouchHelper and passes it the
 * row's holder.
 */
package app.gallery2;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.cyvefen.photovideomaker.videomaker.activity.ImageArrageActivity;

public class DragTouchListener implements View.OnTouchListener {
    public final EditImageAdapter outerAdapter;
    public final EditImageAdapter.EditViewHolder holder;

    public DragTouchListener(EditImageAdapter adapter, EditImageAdapter.EditViewHolder viewHolder) {
        this.outerAdapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        EditImageAdapter.ItemCallback itemCallback;
        // Only ACTION_DOWN is handled. Every path returns false, so the view still receives
        // the event.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        itemCallback = this.outerAdapter.itemCallback;
        // The cast throws ClassCastException if itemCallback is any other type.
        ItemTouchHelper touchHelper = ((ImageArrageActivity) itemCallback).itemTouchHelper;
        touchHelper.startDrag(holder);
        return false;
    }
}
