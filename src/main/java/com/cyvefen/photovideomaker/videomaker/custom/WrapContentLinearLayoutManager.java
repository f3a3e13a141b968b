/*
 * Linear layout manager that catches an IndexOutOfBoundsException thrown by the normal layout
 * pass, logs it and abandons that pass instead of crashing.
 */
package com.cyvefen.photovideomaker.videomaker.custom;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout that survives a layout pass while its list is being refilled by a background load.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "list changed during layout", e);
        }
    }
}
