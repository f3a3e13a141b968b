/*
 * Applies the color at one adapter position to the current text sticker and stores that index on
 * the fragment.
 */
package app.frame.ui;

import android.graphics.Color;
import android.view.View;

public class TextColorClickListener implements View.OnClickListener {

    public final int position;

    public final ImageEditorFragment.ColorAdapter owner;

    public TextColorClickListener(ImageEditorFragment.ColorAdapter colorAdapter, int position) {
        this.owner = colorAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.fragment.selectedColorIndex = position;
        // Needs a non-null static currentTextSticker; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a recognized color.
        ImageEditorFragment.currentTextSticker.textView.setTextColor(Color.parseColor(owner.colors.get(owner.fragment.selectedColorIndex)));
        owner.notifyDataSetChanged();
    }

}
