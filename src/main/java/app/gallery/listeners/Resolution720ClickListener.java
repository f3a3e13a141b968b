/*
 * Selects 720p as the export resolution in PreviewActivity.
 */
package app.gallery.listeners;

import android.view.View;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class Resolution720ClickListener implements View.OnClickListener {
    private final PreviewActivity activity;

    public Resolution720ClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.tvFullHd1080p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        // Only the 720p option gets the button_resolution1 drawable; the other three are reset.
        activity.tvHd720p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution1));
        activity.tvSd480p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        activity.tvNormal360p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        // PreviewSaveRunnable reads index 1 as a 720 square output.
        activity.selectedIndex = 1;
    }
}
