/*
 * Builds the dialog content for a popup menu choice on a saved video and shows it through the
 * activity's shared dialog.
 */
package app.gallery.listeners;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

/**
 * Handles the row menu of the video at index: rename opens the rename dialog, delete asks to confirm.
 */
public class StartMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final StartActivity activity;
    private final int index;

    public StartMenuItemListener(StartActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any item other than rename is handled as delete.
        boolean rename = item.getItemId() == R.id.menu_rename;
        View root = activity.getLayoutInflater().inflate(rename ? R.layout.dialog_rename : R.layout.dialog_delete, null);
        if (rename) {
            // The name field is stored on the activity so that its click handler can read the new
            // name.
            activity.etNewName = root.findViewById(R.id.etNewName);
            activity.etNewName.setOnFocusChangeListener(new ActivityFocusListener(activity));
            // The activity itself handles both rename buttons.
            root.findViewById(R.id.btn_yes_rename).setOnClickListener(activity);
            root.findViewById(R.id.btn_no_rename).setOnClickListener(activity);
        } else {
            // The delete button carries the row index, so it knows which file to remove.
            root.findViewById(R.id.btn_yes).setOnClickListener(new DeleteFileClickListener(activity, index));
            root.findViewById(R.id.btn_no).setOnClickListener(new DismissDialogListener(activity));
        }
        // showRenameDialog is used for both layouts; the dialog in showDialog is then shown.
        activity.showRenameDialog(root);
        activity.showDialog.show();
        // Returning true marks the menu click as handled.
        return true;
    }

}
