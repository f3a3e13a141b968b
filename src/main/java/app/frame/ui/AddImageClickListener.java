/*
 * Loads the image at one adapter position of the owner's frames array as a bitmap with Glide when
 * clicked, then turns it into a new sticker on the editor fragment. The bitmap arrives later in
 * the target callback. That callback sets the fragment's selected sticker, appends the sticker to
 * the shared static sticker list and adds it to the fragment's sticker container.
 */
package app.frame.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class AddImageClickListener implements View.OnClickListener {

    /**
     * Index into the owner's frames array that this listener loads.
     */
    public final int position;

    public final ImageEditorFragment.FrameAdapter owner;

    public AddImageClickListener(ImageEditorFragment.FrameAdapter frameAdapter, int position) {
        this.owner = frameAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The sticker is created only in onResourceReady, which casts the loaded result to a
        // Bitmap.
        Glide.with(owner.fragment.getActivity()).asBitmap().load(owner.frames[position]).into(new CustomTarget() {

            @Override
            public void onResourceReady(Object obj, Transition transition) {
                Bitmap bitmap = (Bitmap) obj;


                owner.fragment.selectedSticker = new ImageEditorFragment.StickerView(owner.fragment.getActivity(), bitmap);

                ImageEditorFragment.stickers.add(owner.fragment.selectedSticker);

                // The id equals the list size after the add, so ids start at 1: the third sticker
                // added gets id 3.
                ImageEditorFragment.stickers.get(ImageEditorFragment.stickers.size() - 1).setImageId(ImageEditorFragment.stickers.size());

                ImageEditorFragment imageEditorFragment = owner.fragment;
                imageEditorFragment.stickerContainer.addView(imageEditorFragment.selectedSticker);

                // Hides the controls of every sticker but the newly added one
                for (int i = 0; i < ImageEditorFragment.stickers.size(); i++) {
                    try {
                        ImageEditorFragment.stickers.get(i - 1).hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void onLoadCleared(Drawable drawable) {

            }
        });
    }
}
