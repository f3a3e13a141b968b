/*
 * Item click handler for the album grid: on any click it broadcasts action_update_image_selected
 * and then calls the host's refresh. The clicked view and item are not used.
 */
package app.gallery.listeners;

import android.content.Intent;
import android.view.View;

import app.gallery2.OnItemClickListener;

public class ImageSelectedListener implements OnItemClickListener<Object> {

    public final AlbumFragment fragment;

    public ImageSelectedListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item) {
        fragment.requireActivity().sendBroadcast(new Intent("action_update_image_selected"));
        fragment.host.refresh();
    }

}
