package app.frame.ui;

import android.graphics.Typeface;
import android.view.View;

public class TypefaceClickListener implements View.OnClickListener {

    public final int position;

    public final ImageEditorFragment.FontAdapter owner;

    public TypefaceClickListener(ImageEditorFragment.FontAdapter fontAdapter, int position) {
        this.owner = fontAdapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        // The font index is stored either way, but the typeface is applied only while the current
        // sticker shows its handles.
        owner.fragment.selectedFontIndex = position;
        owner.notifyDataSetChanged();
        if (ImageEditorFragment.currentTextSticker.closeButton.getVisibility() == View.VISIBLE) {
            // Each entry of the adapter's data must be a path inside the app's assets.
            ImageEditorFragment.currentTextSticker.textView.setTypeface(Typeface.createFromAsset(owner.fragment.getActivity().getAssets(), owner.data.get(position)));
        }
    }
}
