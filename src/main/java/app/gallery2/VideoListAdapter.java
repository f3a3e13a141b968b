/*
 * Binds the saved-video list held by StartActivity and routes every gesture on a row through
 * activity.selectionMode. In selection mode, row taps, long presses and the more button all flip
 * the entry's selected flag and mirror it in the checkbox, whose change listener updates
 * activity.allSelected and calls activity.toggleItemSelection. Otherwise a tap plays the file in
 * an external app, the more button opens the popup menu handled by StartMenuItemListener, and a
 * long press stores selectedPosition and opens the delete dialog whose Yes button is
 * DeleteConfirmListener. The tap, long-press and more-button handlers each clear allSelected when
 * they finish.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;

import app.gallery.VideoUtils;
import app.gallery.listeners.StartMenuItemListener;
import c.f.a.e.model.MediaEntry;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;
import com.cyvefen.photovideomaker.videomaker.view.NonScrollImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * List of saved videos with two modes chosen by activity.selectionMode. When true, rows
 * toggle selection through the checkbox. Otherwise a tap plays the video, the more button opens a
 * menu, and a long press offers delete.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    /**
     * Index of the row to delete; written by the long-press handler and read by
     * DeleteConfirmListener after the dialog's Yes tap.
     */
    public int selectedPosition = 0;
    /**
     * The caller's list is kept, not copied, so removals made here are visible to the caller and
     * the other way round.
     */
    public ArrayList<MediaEntry> items;
    public StartActivity activity;
    /**
     * The handlers cast this to StartActivity, so only a StartActivity works here.
     */
    public VideoActionListener callback;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView durationText;
        public ImageView thumbnail;
        public TextView nameText;
        public NonScrollImageView moreButton;
        public TextView sizeText;
        public TextView dateText;
        public CheckBox checkBox;

        public VideoViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.tv_show_resolution);
            thumbnail = (ImageView) view.findViewById(R.id.thumpnail_video);
            durationText = (TextView) view.findViewById(R.id.duration);
            nameText = (TextView) view.findViewById(R.id.name_song);
            sizeText = (TextView) view.findViewById(R.id.tv_size);
            checkBox = view.findViewById(R.id.checkbox);
            moreButton = (NonScrollImageView) view.findViewById(R.id.iv_more);
            // Runs for user taps and also for setChecked calls made in code, such as those in the
            // handlers below or in onBindViewHolder, whenever the checked state actually changes;
            // outside selection mode it does nothing.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (activity.selectionMode) {
                        if (isChecked) {
                            items.get(getAdapterPosition()).selected = true;
                            // allSelected is set only when every entry is selected. Any uncheck
                            // clears it.
                            boolean isAll = true ;
                            // With three entries of which two are selected, isAll ends false and
                            // allSelected keeps its previous value; checking never clears it.
                            for(MediaEntry mediaEntry : items){
                                if(!mediaEntry.selected){
                                    isAll = false ;
                                }
                            }
                            if(isAll){
                                activity.allSelected = true ;
                            }
                        } else {
                            activity.allSelected = false ;
                            items.get(getAdapterPosition()).selected = false;
                        }
                        // Passes the checkbox and its current position on to the activity after
                        // the flags are updated.
                        activity.toggleItemSelection(checkBox, getAdapterPosition());

                    }
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode the button acts like a row tap: it flips the flag, and
                    // setChecked then runs the checkbox listener above.
                    if (activity.selectionMode) {
                        MediaEntry item = items.get(getAdapterPosition());
                        activity.allSelected = false ;
                        if (item.selected) {
                            item.selected = false;
                            checkBox.setChecked(false);
                        } else {
                            item.selected = true;
                            checkBox.setChecked(true);
                        }
                        activity.toggleItemSelection(checkBox, getAdapterPosition());
                    } else {
                        int position = getAdapterPosition();
                        NonScrollImageView anchor = moreButton;
                        StartActivity startActivity = (StartActivity) callback;
                        // Stored on the activity before the menu opens so menu code can find the
                        // row; the listener also gets the position directly.
                        startActivity.selectedPosition = position;
                        PopupMenu popupMenu = new PopupMenu(startActivity, anchor);
                        popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());
                        // shows the popup menu at the anchor
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new StartMenuItemListener(startActivity, position));
                    }
                    // Runs after either branch, so allSelected is false when this handler returns,
                    // even if the checkbox listener just set it.
                    activity.allSelected = false ;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.selectionMode) {
                        MediaEntry item = items.get(getAdapterPosition());
                        activity.allSelected = false ;
                        if (item.selected) {
                            item.selected = false;
                            checkBox.setChecked(false);
                        } else {
                            item.selected = true;
                            checkBox.setChecked(true);
                        }
                        activity.toggleItemSelection(checkBox, getAdapterPosition());
                    } else {
                        // The file comes from startActivity.videoList at this position, not from
                        // items, so the tap plays whatever that list holds at the same index.
                        int position = getAdapterPosition();
                        StartActivity startActivity = (StartActivity) callback;
                        // open the video in an external player
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // From API 24 a FileProvider content URI under the given authority is
                        // used, since there sharing a file URI with another app raises
                        // FileUriExposedException; older versions use a plain file URI.
                        intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                                ? FileProvider.getUriForFile(startActivity, "com.cyvefen.photovideomaker.provider",
                                new File(startActivity.videoList.get(position).path))
                                : Uri.fromFile(new File(startActivity.videoList.get(position).path)), "video/*");
                        // Lets the external player read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity.startActivity(intent);
                    }
                    activity.allSelected = false ;
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (activity.selectionMode) {
                        MediaEntry item = items.get(getAdapterPosition());
                        activity.allSelected = false ;
                        if (item.selected) {
                            item.selected = false;
                            checkBox.setChecked(false);
                        } else {
                            item.selected = true;
                            checkBox.setChecked(true);
                        }
                        activity.toggleItemSelection(checkBox, getAdapterPosition());
                    } else {

                        // Kept on the adapter because the dialog's buttons run later and read it
                        // from there.
                        selectedPosition = getAdapterPosition();
                        LayoutInflater layoutInflater = activity.getLayoutInflater();
                        View dialogView = layoutInflater.inflate(R.layout.dialog_delete, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(dialogView);
                        final AlertDialog dialog = builder.create();
                        View yesBtn = dialogView.findViewById(R.id.btn_yes);
                        // Both buttons get the same dialog so each can dismiss it.
                        yesBtn.setOnClickListener(new DeleteConfirmListener(VideoListAdapter.this, dialog));
                        View cancelBtn = dialogView.findViewById(R.id.btn_no);
                        cancelBtn.setOnClickListener(new CancelListener(VideoListAdapter.this, dialog));
                        dialog.show();

                    }
                    activity.allSelected = false ;
                    // Returning true consumes the long press, so the plain click handler does not
                    // also run.
                    return true;
                }
            });
        }
    }

    /**
     * Has no methods; it only types the callback that the handlers cast to StartActivity.
     */
    public interface VideoActionListener {
    }

    public VideoListAdapter(StartActivity startActivity, ArrayList<MediaEntry> items, VideoActionListener videoActionListener) {
        this.items = items;
        activity = startActivity;
        callback = videoActionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_my_video, viewGroup, false));
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, final int i) {
        MediaEntry item = items.get(i);
        // Glide is given the video file's path directly as the thumbnail source.
        Glide.with(activity)
                .load(item.path)
                .into(viewHolder.thumbnail);

        // When a recycled checkbox held the other state, this call runs the checkbox listener.
        viewHolder.checkBox.setChecked(items.get(i).selected);
        viewHolder.durationText.setText(VideoUtils.formatDuration(items.get(i).duration));
        viewHolder.nameText.setText(items.get(i).title);
        // dateAdded is treated as epoch milliseconds and shown as day/month/year with a 24-hour
        // time.
        viewHolder.dateText.setText(DateFormat.format("dd/MM/yyyy HH:mm:ss", items.get(i).dateAdded).toString());
        // Resolution and formatted size share one label, separated by two spaces.
        viewHolder.sizeText.setText(items.get(i).resolution + "  " + VideoUtils.formatFileSize(items.get(i).size));
        // Selection mode shows the checkbox and hides the more button; normal mode does the
        // reverse.
        if (activity.selectionMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.moreButton.setVisibility(View.GONE);
            if(activity.allSelected){
                // Every row then takes the first entry's flag: with allSelected true and items[0]
                // selected, each row shows checked whatever its own flag.
                viewHolder.checkBox.setChecked(items.get(0).selected);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.moreButton.setVisibility(View.VISIBLE);
        }
    }
}
