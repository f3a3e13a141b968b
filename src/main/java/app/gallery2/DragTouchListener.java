package app.gallery2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.photovideomaker.videomaker.activity.ImageArrageActivity;

/**
 * Touch handler for a row's drag handle on the arrange screen.
 */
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
        // Only ACTION_DOWN (0) is handled. Every path returns false, so the view still receives
        // the event.
        if (event.getActionMasked() != 0) {
            return false;
        }
        itemCallback = this.outerAdapter.itemCallback;
        RecyclerView.d0 viewHolder = holder;
        // itemCallback must be an ImageArrageActivity, or this cast throws.
        b.u.e.n touchHelper = ((ImageArrageActivity) itemCallback).itemTouchHelper;
        RecyclerView recyclerView = touchHelper.r;
        // The drag flags are held in the third byte of the movement flags
        if ((touchHelper.m.d(recyclerView, viewHolder) & 16711680) == 0) {
            Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            return false;
        } else if (viewHolder.a.getParent() != touchHelper.r) {
            Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
            return false;
        } else {
            VelocityTracker velocityTracker = touchHelper.t;
            // Any earlier tracker is recycled before a new one is obtained, so only one is held at
            // a time.
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            touchHelper.t = VelocityTracker.obtain();
            touchHelper.i = 0.0f;
            touchHelper.h = 0.0f;
            touchHelper.r(viewHolder, 2);
            return false;
        }
    }
}
