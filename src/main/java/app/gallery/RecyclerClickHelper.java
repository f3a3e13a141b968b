package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.frame.ui.ImageEditorFragment;
import app.gallery.filter.ImageFilter;

import shared.filters.FilterLookup;

import com.karumi.dexter.R;

/**
 * Sets click handlers on each child view as it attaches, and stores itself as a tag on the
 * RecyclerView.
 */
public class RecyclerClickHelper {
    public final RecyclerView recyclerView;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public RecyclerView.q attachListener = new RecyclerView.q() {
        @Override
        public void b(View view) {
            // Each handler is set only if its listener is already non-null. A listener assigned
            // later reaches only children attached afterwards.
            if (RecyclerClickHelper.this.clickListener != null) {
                view.setOnClickListener(clickHandler);
            }

            if (longClickListener != null) {
                view.setOnLongClickListener(longClickHandler);
            }

        }

        @Override
        public void d(View view) {
        }
    };

    public View.OnClickListener clickHandler = new View.OnClickListener() {
        // The listener is cast to VideoItemHandler. The click records the position in the
        // fragment, moves the adapter selection, then applies the filter for that position.
        public void onClick(View view) {
            OnItemClickListener listener = clickListener;
            if (listener != null) {
                int itemPosition = recyclerView.getChildViewHolder(view).e();
                ImageEditorFragment.VideoItemHandler handler = (ImageEditorFragment.VideoItemHandler) listener;
                handler.fragment.selectedFilterPosition = itemPosition;
                new StringBuilder().append("Item click position ").append(itemPosition);
                ImageEditorFragment.EffectAdapter adapter = handler.fragment.filterAdapter;
                // Refresh the previously selected item before moving the selection
                int previousPosition = adapter.selectedPosition;
                if (previousPosition != -1) {
                    adapter.d(previousPosition);
                }
                if (adapter.selectedPosition != itemPosition) {
                    adapter.selectedPosition = itemPosition;
                }
                adapter.a.d(itemPosition, 1);
                ImageFilter filter = FilterLookup.getFilter(handler.fragment.f(), itemPosition);
                // A null lookup result leaves the current filter in place.
                if (filter != null) {
                    handler.fragment.filterView.setFilter(filter);
                }
            }

        }
    };
    public View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            OnItemLongClickListener listener = longClickListener;
            if (listener != null) {
                int itemPosition = recyclerView.getChildViewHolder(view).e();
                return listener.onItemLongClick(recyclerView, itemPosition, view);
            } else {
                // Without a listener the long press is not consumed.
                return false;
            }
        }
    };

    public RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // View.setTag(int, Object) requires an application resource id as the key.
        recyclerView.setTag(R.anim.design_snackbar_out, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
    }

    /**
     * Empty marker type; the click handler casts it to ImageEditorFragment.VideoItemHandler.
     */
    public interface OnItemClickListener {
    }

}
