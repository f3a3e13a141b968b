/*
 * Grid layout manager that catches an IndexOutOfBoundsException thrown by the normal layout pass,
 * logs it and abandons that pass instead of crashing.
 */
package com.cyvefen.photovideomaker.videomaker.custom;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout that survives a layout pass while its list is being changed.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentGridLayoutManager", "list changed during layout", e);
        }
    }
}
