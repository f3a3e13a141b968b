/*
 * Picks an image from the folder grid: it first checks that the row's thumbnail has loaded, then
 * appends the item to the shared selectedImages list, raises the item's count and redraws that row
 * so the new count shows, and finally forwards the pick to the adapter's listener.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import c.f.a.e.model.ImageData;

import com.cyvefen.photovideomaker.R;

public class ImageSelectListener implements View.OnClickListener {

    public final ImageFolderAdapter adapter;
    public final ImageFolderAdapter.ImageViewHolder holder;
    public final ImageData item;
    public final int position;


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // A BitmapDrawable counts as loaded only if it holds a bitmap; any other non-null drawable
        // counts as loaded.
        boolean hasDrawable = (holder.thumbnail.getDrawable() != null);
        if (hasDrawable && (holder.thumbnail.getDrawable() instanceof BitmapDrawable)) {
            hasDrawable = (((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap() != null);
        }
        if (hasDrawable) {
            // at most 50 images can be selected
            if (adapter.app.selectedImages != null && adapter.app.selectedImages.size() < 50) {
                adapter.app.selectedImages.add(item);
                // The same image can be picked again; each pick adds another list entry and bumps
                // imageCount, so two picks show "02".
                item.imageCount++;
                adapter.notifyItemChanged(position);
                if (adapter.listener != null) {
                    adapter.listener.onItemClick(holder.clickArea, item);
                }
            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.max_select_image), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(adapter.app, adapter.context.getString(R.string.image_failed), Toast.LENGTH_LONG).show();
        }
    }

    public ImageSelectListener(ImageFolderAdapter adapter, ImageFolderAdapter.ImageViewHolder holder, ImageData item,
            int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
}
