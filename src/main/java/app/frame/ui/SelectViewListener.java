/*
 * Click handler for stickers that brings the clicked view above its siblings and records it as the
 * fragment's last sticker.
 */
package app.frame.ui;

import android.view.View;

public class SelectViewListener implements View.OnClickListener {

    public final ImageEditorFragment imageEditorFragment;

    public SelectViewListener(ImageEditorFragment imageEditorFragment) {

        this.imageEditorFragment = imageEditorFragment;
    }

    @Override
    public void onClick(View view) {

        view.bringToFront();
        // finishTextEditing runs on every click, and once more beforehand when the clicked view
        // differs from the previous one.
        if (imageEditorFragment.lastSticker != view) {

            imageEditorFragment.finishTextEditing();
        }

        imageEditorFragment.lastSticker = view;

        imageEditorFragment.finishTextEditing();
    }
}
