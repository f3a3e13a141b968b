/*
 * Selects 1080p as the export resolution in PreviewActivity.
 */
package app.gallery.listeners;

import android.view.View;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class Resolution1080ClickListener implements View.OnClickListener {
    private final PreviewActivity activity;

    public Resolution1080ClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Only the 1080p option gets the button_resolution1 drawable, which marks it as selected;
        // the other three are reset.
        activity.tvFullHd1080p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution1));
        activity.tvHd720p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        activity.tvSd480p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        activity.tvNormal360p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        // PreviewSaveRunnable reads index 0 as a 1080 square output.
        activity.selectedIndex = 0;
    }
}
