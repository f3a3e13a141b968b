/*
 * Forwards each drag step of a RecyclerView row to the listener as a pair of adapter positions
 * (from, to), with dragging allowed up, down, left and right.
 */
package com.slideshow.editor.core.adapters.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.touch.ItemMoveListener;

/**
 * Lets the rows of the arrange grid be dragged in every direction; swiping is off.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags of 0 leave onSwiped with nothing to handle.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returns true every time, so each hovered target counts as a move; reordering the data is
        // left to the listener.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
