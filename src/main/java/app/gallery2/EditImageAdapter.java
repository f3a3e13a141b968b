/*
 * Backs the reorder-and-edit list over the shared app.selectedImages. Each row shows a thumbnail,
 * a number, a drag handle, an edit button and a remove button. Dragging goes DragTouchListener,
 * then ItemTouchHelper, then onItemMove, which reorders the shared list itself. Edit opens
 * ImageEditorFragment on top of the activity for that image. Remove deletes through
 * app.removeSelectedImage and reports the removed item to callback. The casts in the click
 * handlers require actionListener and itemCallback to be the ImageArrageActivity.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import app.frame.ui.ImageEditorFragment;
import c.f.a.e.model.ImageData;
import app.gallery2.touch.ItemMoveListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.ImageArrageActivity;

@SuppressLint({"WrongConstant"})
public class EditImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
   public LayoutInflater inflater;
   public MyApplication app = MyApplication.instance;
   public OnItemClickListener<Object> callback;
   // currentPath and image are overwritten on every bind, so they hold the last row bound, not a
   // chosen one.
   public String currentPath = null;
   public ImageData image;
   public EditImageAdapter.ActionListener actionListener;
   public EditImageAdapter.ItemCallback itemCallback;
   public Context context;

   public EditImageAdapter(Context context, EditImageAdapter.ActionListener listener, EditImageAdapter.ItemCallback itemCallback) {
      this.inflater = LayoutInflater.from(context);
      this.actionListener = listener;
      this.itemCallback = itemCallback;
      this.context = context;
   }

   @Override
   public int getItemCount() {
      // The count reads the shared list live, so any change to it elsewhere needs a notify call on
      // this adapter.
      return this.app.selectedImages.size();
   }

   @Override
   @SuppressLint({"WrongConstant"})
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      EditImageAdapter.EditViewHolder holder = (EditImageAdapter.EditViewHolder) viewHolder;
      holder.root.setVisibility(View.VISIBLE);
      this.image = this.app.selectedImages.get(position);
      this.currentPath = this.image.imagePath;
      RequestOptions options = new RequestOptions();
      options.centerCrop();
      // Every bind resets the default options of the manager Glide returns for this context, so
      // other loads through it also center-crop.
      RequestManager requestManager = Glide.with(this.context);
      synchronized (requestManager) {
         requestManager.setDefaultRequestOptions(options);
      }

      requestManager.load(this.image.imagePath).into(holder.thumb);
      int visibility;
      // Worked case: with 3 images every remove button is GONE, so the list cannot drop below 3.
      // With 4 images the buttons show, and one removal leaves 3.
      if (this.getItemCount() < 4) {
         visibility = View.GONE;
      } else {
         visibility = View.VISIBLE;
      }

      holder.removeButton.setVisibility(visibility);
      // Numbers are 1-based. The constructor makes this view INVISIBLE, so the text is set but not
      // shown unless the view is made visible later.
      holder.numberText.setText(String.valueOf(position + 1));
      holder.dragHandle.setOnTouchListener(new DragTouchListener(this, holder));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.item_edit_image, parent, false);
      EditImageAdapter.EditViewHolder holder = new EditImageAdapter.EditViewHolder(view);
      view.setVisibility(View.VISIBLE);
      return holder;
   }

   // Example: from 0 to 2 on [A,B,C,D] removes A to give [B,C,D], then inserts at 2 to give
   // [B,C,A,D]. Because removal shifts later items left, toPosition is the final index.
   @Override
   public void onItemMove(int fromPosition, int toPosition) {
      // The dragged image moves in the one shared list, so the preview plays the new order.
      this.app.selectedImages.add(toPosition, this.app.selectedImages.remove(fromPosition));
      // notifyItemMoved animates without rebinding, so the other rows keep their old numbers until
      // their next bind.
      notifyItemMoved(fromPosition, toPosition);
   }

   public interface ActionListener {
   }

   public interface ItemCallback {
   }

   public class EditViewHolder extends RecyclerView.ViewHolder {
      public View dragHandle;
      public ImageView editButton;
      public TextView numberText;
      public ImageView removeButton;
      public View root;
      public ImageView thumb;

      @SuppressLint({"WrongConstant"})
      public EditViewHolder(View view) {
         super(view);
         this.root = view;
         this.numberText = (TextView) view.findViewById(R.id.textNumber);
         this.numberText.setVisibility(View.INVISIBLE);
         this.thumb = (ImageView) view.findViewById(R.id.ivThumb);
         this.removeButton = (ImageView) view.findViewById(R.id.ivRemove);
         this.editButton = (ImageView) view.findViewById(R.id.iv_edit);
         this.dragHandle = view.findViewById(R.id.iv_swipe);
         this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
               EditImageAdapter.ActionListener listener = EditViewHolder.this.outer().actionListener;
               // getAdapterPosition returns -1 while a layout is pending, and the get below would
               // then throw.
               int position = EditViewHolder.this.getAdapterPosition();
               ImageArrageActivity activity = (ImageArrageActivity) listener;
               // The activity keeps the index being edited.
               activity.selectedIndex = position;
               ImageData selected = MyApplication.instance.selectedImages.get(position);
               Fragment fragment = new ImageEditorFragment();
               Bundle bundle = new Bundle();
               // The editor receives the image path and its index under these keys.
               bundle.putString("File_path", selected.imagePath);
               bundle.putInt("position", position);
               fragment.setArguments(bundle);
               FragmentManager fragmentManager = activity.getSupportFragmentManager();
               FragmentTransaction transaction = fragmentManager.beginTransaction();
               transaction.setCustomAnimations(R.anim.animation_left_to_right, R.anim.animation_right_to_left,
                       R.anim.animation_left_to_right, R.anim.animation_right_to_left);
               // The editor is added over the list rather than replacing it, tagged with the
               // activity's class name.
               transaction.add(R.id.view_add_fragment_edit, fragment, ImageArrageActivity.class.getName());
               if (!transaction.isAddToBackStackAllowed()) {
                  throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
               }
               // Back pops this transaction, which removes the editor and shows the list again.
               transaction.addToBackStack(null);
               transaction.commit();
            }
         });
         this.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
               // minPos keeps the smallest "one before the removed index" seen so far. Removing
               // index 5 with minPos 10 gives min(10, 4) = 4. Removing index 0 gives max(0, -1) =
               // 0.
               EditViewHolder.this.outer().app.minPos = Math.min(EditViewHolder.this.outer().app.minPos, Math.max(0, EditViewHolder.this.getAdapterPosition() - 1));
               MyApplication.imagesChanged = true;
               // The image is read before removal so the callback gets the item that was actually
               // removed.
               ImageData removed = EditViewHolder.this.outer().app.selectedImages.get(EditViewHolder.this.getAdapterPosition());
               EditViewHolder.this.outer().app.removeSelectedImage(EditViewHolder.this.getAdapterPosition());
               OnItemClickListener<Object> listener = EditViewHolder.this.outer().callback;
               if (listener != null) {
                  listener.onItemClick(EditViewHolder.this.removeButton, removed);
               }

               // A full rebind is needed because every row's number and remove-button visibility
               // depend on the new count. Going from 4 to 3 must hide all the remove buttons.
               EditImageAdapter.this.notifyDataSetChanged();
            }
         });
      }

      final EditImageAdapter outer() {
         return EditImageAdapter.this;
      }
   }
}
