/*
 * Lists the images of the folder named by MyApplication.instance.selectedFolder, showing each
 * thumbnail through Glide and a label with how many times that image has been picked. The adapter
 * keeps no list of its own: getItemCount and onBindViewHolder both ask the shared app object for
 * the folder's images on every call, so changing selectedFolder and notifying the adapter is
 * enough to switch folders. Each bind attaches a fresh ImageSelectListener that does the picking
 * and then calls the optional listener.
 */
package app.gallery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.f.a.e.model.ImageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.ImageViewHolder> {

    /**
     * Responsible for showing each item with image from folder in a {@link RecyclerView}.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbnail;
        public TextView label;
        public View clickArea;

        public ImageViewHolder(View v) {
            super(v);
            rootView = v;
            thumbnail = v.findViewById(R.id.imageView1);
            label = v.findViewById(R.id.textView1);
            clickArea = v.findViewById(R.id.clickableView);
        }
    }

    public RequestManager requests;
    public LayoutInflater inflater;
    public Context context;
    public MyApplication app;
    /**
     * May stay null; ImageSelectListener checks for null before calling it.
     */
    public OnItemClickListener<Object> listener;

    public ImageFolderAdapter(Context context) {
        app = MyApplication.instance;
        this.inflater = LayoutInflater.from(context);
        this.requests = Glide.with(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return app.getImagesByFolder(app.selectedFolder).size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageData item = null;
        // With allAlbums null or empty nothing below is set, so the row keeps whatever a recycled
        // holder showed before.
        if (app.allAlbums != null && app.allAlbums.size() > 0) {
            item = app.getImagesByFolder(app.selectedFolder).get(position);
        }
        if (item != null) {
            holder.label.setSelected(true);
            // A count of 3 shows "03"; a count of 0 shows no text and, below, a fully transparent
            // background.
            holder.label.setText(item.imageCount == 0 ? "" : String.format("%02d", item.imageCount));
            requests.load(item.imagePath)
                    .into(holder.thumbnail);
            holder.label.setBackgroundColor(item.imageCount == 0 ? 0 : 0x50000000);
            holder.clickArea.setOnClickListener(new ImageSelectListener(this, holder, item, position));
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ImageViewHolder(
                inflater.inflate(R.layout.item_image_from_folder, parent, false));
    }
}
