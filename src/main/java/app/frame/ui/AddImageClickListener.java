package app.frame.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AddImageClickListener implements View.OnClickListener {

    public final int position;

    public final ImageEditorFragment.FrameAdapter owner;

    public AddImageClickListener(ImageEditorFragment.FrameAdapter frameAdapter, int position) {
        this.owner = frameAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The sticker is created only in callback b, which casts the loaded result to a Bitmap.
        c.b.a.b_2.f(owner.fragment.f()).i().x(owner.frameResIds[position]).u(new c.b.a.q.h.c_2() {

            @Override
            public void b(Object obj, c.b.a.q.i.b_2 transition) {
                Bitmap bitmap = (Bitmap) obj;


                owner.fragment.selectedSticker = new ImageEditorFragment.StickerView(owner.fragment.f(), bitmap);

                // Ids are 1-based: the size after adding, so the first sticker gets id 1.
                ImageEditorFragment.stickerView_Vector.add(owner.fragment.selectedSticker);

                ImageEditorFragment.stickerView_Vector.get(ImageEditorFragment.stickerView_Vector.size() - 1).setimageid(ImageEditorFragment.stickerView_Vector.size());

                ImageEditorFragment imageEditorFragment = owner.fragment;
                // The new sticker joins the container only after it is in the shared list.
                imageEditorFragment.stickerContainer.addView(imageEditorFragment.selectedSticker);

                // Hides the controls of every sticker but the newly added one
                for (int i = 0; i < ImageEditorFragment.stickerView_Vector.size(); i++) {
                    try {
                        ImageEditorFragment.stickerView_Vector.get(i - 1).hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void f(Drawable drawable) {

            }
        });
    }
}
