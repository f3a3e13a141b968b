/*
 * Handles a click on an album row. It stores the clicked folder key as app.selectedFolder. If the
 * adapter has a listener, which must be a SelectImageActivity, it replaces the home panel with an
 * AlbumFragment for that folder on the back stack. Last, it records the position and rebinds the
 * album list so only the chosen folder's checkbox is checked.
 */
package app.gallery2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.gallery.listeners.AlbumFragment;
import c.f.a.e.model.ImageData;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.SelectImageActivity;

public class FolderClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final String folderName;
    public final ImageData image;
    public final int position;

    public FolderClickListener(AlbumAdapter adapter, String folderName, ImageData image, int position) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The selection uses the map key, while the bundle below carries the representative
        // image's folderName.
        this.adapter.app.selectedFolder = folderName;
        if (this.adapter.listener != null) {
            String folderName = image.folderName;
            SelectImageActivity activity = (SelectImageActivity) adapter.listener;
            if (activity != null) {

                Bundle bundle = new Bundle();
                bundle.putString("FOLDER_NAME", folderName);

                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = new AlbumFragment();
                fragment.setArguments(bundle);
                // Replace swaps out whatever the panel shows; the back stack entry lets Back
                // restore it.
                transaction.replace(R.id.default_home_screen_panel, fragment);
                if (!transaction.isAddToBackStackAllowed()) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
        // Rebinding every row rechecks each checkbox against the new app.selectedFolder.
        this.adapter.selectedIndex = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
