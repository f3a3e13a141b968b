/*
 * Confirms a delete from the saved-video list: it dismisses the dialog, removes the file at the
 * adapter's selectedPosition from disk and through VideoUtils, shows a toast, then drops the row
 * and refreshes the list.
 */
package app.gallery2;

import android.view.View;
import android.widget.Toast;

import app.gallery.VideoUtils;

import com.cyvefen.photovideomaker.R;

import java.io.File;

public class DeleteConfirmListener implements View.OnClickListener {

    public final VideoListAdapter owner;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DeleteConfirmListener(VideoListAdapter owner, androidx.appcompat.app.AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File file = new File(owner.items.get(owner.selectedPosition).path);
        if (file.exists()) {
            file.delete();
        }
        VideoUtils.deleteMediaFile(owner.activity, owner.items.get(owner.selectedPosition).path);
        Toast.makeText(owner.activity, owner.activity.getString(R.string.delete_success), Toast.LENGTH_LONG).show();
        // The entry is removed only after both lookups above, because they read the same index.
        owner.items.remove(owner.selectedPosition);
        owner.notifyDataSetChanged();
    }
}
