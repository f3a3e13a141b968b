/*
 * Shows one album's images in a four-column grid, under a toolbar titled from the FOLDER_NAME
 * argument. The host activity is captured in onAttach as a SelectionHost. Item taps go through
 * ImageSelectedListener, which broadcasts an update and then calls the host's refresh. The
 * toolbar's back icon pops the fragment back stack.
 */
package app.gallery.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.ImageFolderAdapter;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.custom.WrapContentGridLayoutManager;

public class AlbumFragment extends Fragment {

    public ImageFolderAdapter adapter;
    public SelectionHost host;
    public RecyclerView recyclerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SelectionHost, or this cast throws
        // ClassCastException.
        host = (SelectionHost) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_image_by_album, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new ImageFolderAdapter(getActivity());
        recyclerView = view.findViewById(R.id.rvImageAlbum);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.listener = new ImageSelectedListener(this);

        // Arguments holding a FOLDER_NAME string must be set before the fragment is shown. With no
        // arguments at all this line throws NullPointerException, and a missing key leaves the
        // title null.
        String folderName = getArguments().getString("FOLDER_NAME");

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(folderName);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * The host activity implements this; refresh is called after each item click in the grid.
     */
    public interface SelectionHost {
        void refresh();
    }

}
