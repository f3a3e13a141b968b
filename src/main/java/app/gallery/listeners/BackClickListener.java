/*
 * Handles the album toolbar's back icon by popping the top entry of the fragment back stack.
 */
package app.gallery.listeners;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final AlbumFragment fragment;

    public BackClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }

}
