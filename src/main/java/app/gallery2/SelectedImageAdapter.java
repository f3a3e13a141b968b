/*
 * Backs the selected-images grid of SelectImageActivity, reading the shared app.selectedImages.
 * When not expanded, 20 placeholder cells follow the real images: real cells are view type 0 and
 * placeholders type 1. Placeholders are bound INVISIBLE and get no listener. Real cells load their
 * thumbnail and wire a SelectClickListener, whose removal relies on the notifyDataSetChanged it
 * triggers. The minimum rule hides remove buttons once enforceMinimum is on and 3 or fewer images
 * remain.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.f.a.e.model.ImageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.SelectImageActivity;

import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener<Object> clickListener;
    /**
     * Changing this changes the count and the view types, so a notify call must follow for
     * RecyclerView to stay consistent.
     */
    public boolean expanded = false;
    public RequestManager requests;
    public LayoutInflater inflater;
    public SelectImageActivity activity;
    public MyApplication app;
    public boolean hideEditButton = false;
    public boolean enforceMinimum = false;

    public SelectedImageAdapter(SelectImageActivity activity, boolean hideEdit, boolean enforceMinimum) {
        this.activity = activity;
        this.app = MyApplication.instance;


        inflater = LayoutInflater.from(activity);
        requests = Glide.with(activity);

        this.hideEditButton = hideEdit;
        this.enforceMinimum = enforceMinimum;
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageData> list = this.app.selectedImages;
        if (this.expanded) {
            return list.size();
        }
        // Empty placeholder slots follow the selected images
        return list.size() + 20;
    }

    @Override
    public int getItemViewType(int i) {
        // Example: 5 images, not expanded: the count is 25, positions 0 to 4 are type 0 and 5 to
        // 24 are type 1. When expanded, every position is type 0.
        if (this.expanded || i < this.app.selectedImages.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == 1) {
            // Empty slots keep their space but show nothing and get no click handler.
            viewHolder.root.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.root.setVisibility(View.VISIBLE);
        ArrayList<ImageData> bindViewData = this.app.selectedImages;
        // Falls back to an empty ImageData when the position is past the list, so get() cannot
        // throw here.
        final ImageData image = bindViewData.size() <=
                position ?
                new ImageData() :
                bindViewData.get(position);
        requests.load(image.imagePath).into(viewHolder.thumb);
        // With the minimum reached, every real cell hides its remove button, so a user click
        // cannot go lower.
        if (isMinimumReached()) {
            viewHolder.removeButton.setVisibility(View.GONE);
        } else {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        // Both branches keep the edit button hidden: INVISIBLE keeps its space and GONE frees it.
        if (this.hideEditButton) {
            viewHolder.editButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.editButton.setVisibility(View.GONE);
        }
        // The listener keeps this bind's position; the full rebind after each removal refreshes
        // it.
        viewHolder.removeButton.setOnClickListener(new SelectClickListener(this, image, position));
    }

    @Override
    @SuppressLint("WrongConstant")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        if (getItemViewType(i) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View clickableView;
        public ImageView editButton;
        public ImageView removeButton;
        public ImageView thumb;
        public View root;

        public ItemViewHolder(View inflate) {
            super(inflate);
            root = inflate;
            thumb = inflate.findViewById(R.id.ivThumb);
            removeButton = inflate.findViewById(R.id.ivRemove);
            editButton = inflate.findViewById(R.id.iv_edit);
            clickableView = inflate.findViewById(R.id.clickableView);
        }
    }

    /**
     * Returns true only when enforceMinimum is on and 3 or fewer images remain. With 3 images it
     * is true, with 4 false, and with enforceMinimum off it is always false.
     */
    public boolean isMinimumReached() {
        ArrayList<ImageData> list = this.app.selectedImages;
        if (list.size() > 3 || !this.enforceMinimum) {
            return false;
        }
        return true;
    }
}
