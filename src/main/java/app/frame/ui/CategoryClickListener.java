/*
 * Makes a tapped category the selected one. The row's position is stored in selectedCategory, and
 * notifyDataSetChanged rebinds every row, which moves the highlight and starts the frame query for
 * the new row.
 */
package app.frame.ui;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {

    public final FrameFragment.CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(FrameFragment.CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.frameFragment.selectedCategory = position;
        adapter.notifyDataSetChanged();
    }
}
