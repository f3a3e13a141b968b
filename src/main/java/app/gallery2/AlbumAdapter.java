/*
 * Backs the album picker list: one row per folder key of app.allAlbums, sorted A to Z ignoring
 * case. Each row shows the folder's first image as thumbnail and name, and a checkbox that is
 * checked only for app.selectedFolder. Building the adapter selects the first sorted folder. A row
 * click goes through FolderClickListener, which changes app.selectedFolder and rebinds every row
 * so the check moves.
 */
package app.gallery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.f.a.e.model.ImageData;

import com.bumptech.glide.Glide;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    public MyApplication app = MyApplication.instance;
    public int selectedIndex;
    public AlbumListener listener;

    public Context context;

    public interface AlbumListener {
    }

    /**
     * Snapshot of the album keys taken when the adapter is built. It works only because app is
     * declared above it and so is set first; albums added later do not appear.
     */
    public ArrayList<String> folderNames = new ArrayList<>(app.allAlbums.keySet());

    public AlbumAdapter(Context context) {
        if (folderNames != null && folderNames.size() > 0) {
            // Case-insensitive order, e.g. "beta", "Alpha", "camera" becomes "Alpha", "beta",
            // "camera".
            Collections.sort(folderNames, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareToIgnoreCase(o2);
                }
            });

            // Each new adapter resets the shared selection to the first sorted folder, replacing
            // any earlier choice.
            app.selectedFolder = folderNames.get(0);
        }

        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        final String folderName = folderNames.get(position);

        // get(0) requires every listed folder to have at least one image, or the bind throws.
        ImageData representative = app.getImagesByFolder(folderName).get(0);

        // Selected state lets the label marquee-scroll if its layout asks for marquee ellipsizing.
        viewHolder.nameText.setSelected(true);
        // The label comes from the image's folderName, not from the map key used for matching.
        viewHolder.nameText.setText(representative.folderName);
        Glide.with(context)
                .load(representative.imagePath)
                .into(viewHolder.thumb);

        viewHolder.checkBox
                .setChecked(
                        folderName.equals(app.selectedFolder)
                );

        // The listener keeps this bind's position and folder, so rows must be rebound after the
        // list changes.
        viewHolder.clickableView.setOnClickListener(new FolderClickListener(this, folderName, representative, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return
                new AlbumAdapter.AlbumViewHolder(
                        this.inflater.inflate(R.layout.item_album_images, viewGroup, false)
                );
    }

    @Override
    public int getItemCount() {
        if (this.folderNames == null || this.folderNames.size() <= 0) {
            return 0;
        }
        return this.folderNames.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView thumb;
        public View root;
        public TextView nameText;
        public View clickableView;
        public ImageView selectIcon;

        public AlbumViewHolder(View view) {
            super(view);
            root = view;
            checkBox = view.findViewById(R.id.cbSelect);
            thumb = view.findViewById(R.id.imageView1);
            nameText = view.findViewById(R.id.textView1);
            clickableView = view.findViewById(R.id.clickableView);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }
}
