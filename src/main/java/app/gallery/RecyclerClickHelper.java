/*
 * Wires item clicks and long clicks for a RecyclerView by giving each child view shared handlers
 * when it is attached. The constructor stores itself on the view under R.id.parallax and registers
 * the attach listener, so clickListener and longClickListener take effect only for children
 * attached after they are set. A click is tied to ImageEditorFragment: it records the filter
 * index, moves the thumbnail adapter's highlight and applies the matching GPUImage filter to the
 * fragment's image view. A long click is passed to the long-click listener along with the adapter
 * position.
 */
package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.frame.ui.ImageEditorFragment;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import shared.filters.FilterLookup;

import com.cyvefen.photovideomaker.R;

public class RecyclerClickHelper {
    public final RecyclerView recyclerView;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A handler is installed only when its listener is set at attach time; views attached
            // while it was null get none from here.
            if (RecyclerClickHelper.this.clickListener != null) {
                view.setOnClickListener(clickHandler);
            }

            if (longClickListener != null) {
                view.setOnLongClickListener(longClickHandler);
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    public View.OnClickListener clickHandler = new View.OnClickListener() {
        // The listener is cast to FilterClickHandler. The click records the position in the
        // fragment, moves the adapter selection, then applies the filter for that position.
        public void onClick(View view) {
            OnItemClickListener listener = clickListener;
            if (listener != null) {
                // getAdapterPosition maps the clicked child to its position in the adapter's data.
                int itemPosition = recyclerView.getChildViewHolder(view).getAdapterPosition();
                ImageEditorFragment.FilterClickHandler handler = (ImageEditorFragment.FilterClickHandler) listener;
                handler.fragment.selectedFilter = itemPosition;
                ImageEditorFragment.EffectAdapter adapter = handler.fragment.thumbnailAdapter;
                // Refresh the previously selected item before moving the selection
                int previousPosition = adapter.selectedPosition;
                if (previousPosition != -1) {
                    // Both the old and the new position are rebound; when they are equal, the same
                    // item is notified twice.
                    adapter.notifyItemChanged(previousPosition);
                }
                if (adapter.selectedPosition != itemPosition) {
                    adapter.selectedPosition = itemPosition;
                }
                adapter.notifyItemChanged(itemPosition);
                // The filter is looked up by the same position, and a null result leaves the
                // image's current filter in place.
                GPUImageFilter filter = FilterLookup.getFilter(handler.fragment.getActivity(), itemPosition);
                if (filter != null) {
                    handler.fragment.imageView.setFilter(filter);
                }
            }

        }
    };
    public View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            OnItemLongClickListener listener = longClickListener;
            if (listener != null) {
                int itemPosition = recyclerView.getChildViewHolder(view).getAdapterPosition();
                // The listener's return value tells the framework whether the long click was
                // consumed; with no listener it is not consumed.
                return listener.onItemLongClick(recyclerView, itemPosition, view);
            } else {
                return false;
            }
        }
    };

    public RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.parallax, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
    }

    /**
     * Empty marker type; the click handler casts it to ImageEditorFragment.FilterClickHandler.
     */
    public interface OnItemClickListener {
    }

}
