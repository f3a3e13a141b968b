/*
 * Gives each item in a RecyclerView equal spacing on its left, right and bottom, and extra space
 * above items in the first row.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Non-grid layout managers count as one span, so only position 0 is in the first row; with
        // a 4-span grid, positions 0 to 3 get a top of 2 × spacing.
        int totalSpanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            totalSpanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Items in the first row get double spacing on top.
        if (parent.getChildLayoutPosition(view) < totalSpanCount) {
            outRect.top = spacing * 2;
        } else {
            outRect.top = 0;
        }
    }

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

}
